/*
 * A View that animates an android.graphics.Movie by redrawing itself without pause. State is the
 * public movie field, which callers set, plus the private start time. Each frame's time is the
 * elapsed uptime wrapped to the Movie's duration.
 */
package com.evrovia.allpointsrewards.core.utility.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * Plays an animated GIF: the screen puts the decoded Movie in movie, and every draw shows the
 * frame for the time since the first draw, scaled to fit the view and centred, then asks for the
 * next frame. The Movie must be drawn on a software layer.
 */
public class CustomGifView
        extends View
{
    /** The animation to play; while null the view draws nothing. */
    public Movie movie;

    /** Uptime of the first drawn frame; 0 until then. */
    private long movieStart;

    public CustomGifView(Context context)
    {
        super(context);
    }

    public CustomGifView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public CustomGifView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        // Movie.decodeStream gives null for data it cannot read
        if (movie == null) {
            return;
        }

        long now = SystemClock.uptimeMillis();
        // The start time is not reset when movie is replaced, so a new Movie begins mid-cycle
        // rather than at its first frame.
        if (movieStart == 0) {
            movieStart = now;
        }
        // A GIF of one frame reports a duration of 0 and always shows that frame.
        int duration = movie.duration();
        // Example: for a 1200 ms GIF, 3500 ms after the first draw, the time is 3500 % 1200 =
        // 1100.
        movie.setTime(duration > 0 ? (int) ((now - movieStart) % duration) : 0);

        // save and restore keep the translate and scale below from affecting anything drawn later
        // on this canvas.
        canvas.save();
        // A Movie with no size is drawn unscaled at the top-left, which also avoids dividing by
        // zero.
        if (movie.width() > 0 && movie.height() > 0) {
            // Keep the GIF's proportions: the smaller of the two ratios makes it fit both ways.
            float scale = Math.min((float) getWidth() / movie.width(), (float) getHeight() / movie.height());
            // Example: a 400x200 view with a 100x100 GIF gives scale = min(4, 2) = 2. The GIF is
            // drawn at 200x200, shifted (400 - 200) / 2 = 100 right and 0 down.
            canvas.translate((getWidth() - movie.width() * scale) / 2, (getHeight() - movie.height() * scale) / 2);
            canvas.scale(scale, scale);
        }
        movie.draw(canvas, 0, 0);
        canvas.restore();

        // Draw again for the next frame
        invalidate();
    }
}
