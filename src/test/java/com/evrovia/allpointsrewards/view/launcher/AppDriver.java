package com.evrovia.allpointsrewards.view.launcher;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.evrovia.circlekarizona.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.BackendServer;

/**
 * Drives the program as its users do, under Robolectric, against the backend stand-in: points the
 * app at the stand-in through the Runtime Configuration screen, starts screens, lets the main
 * looper run until the server's answers are in, and reads what a screen shows.
 */
final class AppDriver {
    final BackendServer server;
    private final AtomicInteger requestsInFlight = new AtomicInteger();

    AppDriver() throws IOException {
        server = BackendServer.start(0);
        RequestQueue queue = AllPointRewardsApplication.getInstance().volleyManager.getRequestQueue();
        queue.addRequestEventListener((request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) {
                requestsInFlight.incrementAndGet();
            } else if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) {
                requestsInFlight.decrementAndGet();
            }
        });
        useServer();
    }

    /** Types the stand-in's address into the Runtime Configuration screen, as a tester would. */
    private void useServer() {
        ActivityController<RuntimeConfiguration> controller = Robolectric.buildActivity(RuntimeConfiguration.class).setup();
        EditText endpoint = controller.get().findViewById(R.id.editApiEndpoint);
        endpoint.setText(server.baseUrl());
        settle();
        controller.pause().stop().destroy();
    }

    void stop() {
        server.stop();
    }

    <T extends Activity> T start(Class<T> screen) {
        return start(new Intent(RuntimeEnvironment.getApplication(), screen), screen);
    }

    <T extends Activity> T start(Intent intent, Class<T> screen) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        settle();
        return activity;
    }

    /** Starts the screen that the last screen started, as Android would. */
    Activity follow(Activity from) throws ClassNotFoundException {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            throw new AssertionError(from.getClass().getSimpleName() + " started no screen");
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        return start(next, screen);
    }

    /**
     * Runs the main looper, letting the clock move on in small steps as it does for a user, until
     * no request is in flight and nothing more is queued to run now.
     */
    void settle() {
        long deadline = System.currentTimeMillis() + 20000;
        int quietRounds = 0;
        while (quietRounds < 3 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (requestsInFlight.get() == 0 && shadowOf(Looper.getMainLooper()).isIdle()) {
                quietRounds++;
            } else {
                quietRounds = 0;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** The texts a user sees on the screen, buttons marked as [text]. */
    static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            String text = ((TextView) view).getText().toString().trim();
            if (!text.isEmpty()) {
                texts.add(view instanceof Button || view.isClickable() ? "[" + text + "]" : text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** Taps the welcome slides' button until they end, and follows to the screen they open. */
    Activity throughSlides(Activity tutorial) throws ClassNotFoundException {
        for (int i = 0; i < 20 && shadowOf(tutorial).peekNextStartedActivity() == null; i++) {
            tutorial.findViewById(R.id.slide_Button).performClick();
            settle();
        }
        return follow(tutorial);
    }

    /**
     * Starts the program from its launcher, goes through the welcome slides, logs in on the
     * registration gate with the given account and follows to the screen the login opens.
     */
    Activity startLoggedIn(String email, String password) throws ClassNotFoundException {
        Activity registration = throughSlides(start(TutorialScreen.class));
        tap(registration, "Log In");
        Activity login = follow(registration);
        type(login, R.id.signin_email_EditText, email);
        type(login, R.id.signin_password_EditText, password);
        tap(login, "Log In");
        return follow(login);
    }

    /**
     * Puts the device at a position, as its location providers report it: location on, the
     * app allowed to read it, and a fix from the GPS and the network providers.
     */
    static void placeDeviceAt(double latitude, double longitude) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setLocationEnabled(true);
        for (String provider : new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            shadowOf(manager).setProviderEnabled(provider, true);
            Location fix = new Location(provider);
            fix.setLatitude(latitude);
            fix.setLongitude(longitude);
            fix.setAccuracy(10);
            fix.setTime(System.currentTimeMillis());
            shadowOf(manager).simulateLocation(fix);
        }
    }

    /** Types text into the field with the given id. */
    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Taps the shown view whose text is the given one, a clickable one first. */
    void tap(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text, true);
        if (view == null) {
            view = find(activity.getWindow().getDecorView(), text, false);
        }
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" on " + describe(activity));
        }
        view.performClick();
        settle();
    }

    private static View find(View view, String text, boolean clickable) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim())
                && (view.isClickable() || !clickable)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text, clickable);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static String describe(Activity activity) {
        return activity.getClass().getSimpleName() + ": " + visibleTexts(activity);
    }

    /** Saves what the screen draws as a PNG. */
    static void screenshot(Activity activity, File file) throws IOException {
        View root = activity.getWindow().getDecorView();
        int width = root.getWidth() > 0 ? root.getWidth() : 480;
        int height = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Gives the program an empty event bus, as a new process has, so that no screen of an
     * earlier test still hears the answers of this one.
     */
    static void freshEventBus() throws ReflectiveOperationException {
        java.lang.reflect.Field instance = de.greenrobot.event.EventBus.class.getDeclaredField("defaultInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /**
     * Stops the welcome slideshow of an earlier test, whose timer would otherwise turn the pages
     * of that test's slides, which the next tutorial has reset.
     */
    static void stopEarlierSlideshow() {
        View slides = com.evrovia.allpointsrewards.view.deals2.TutorialFragment.screenView;
        if (slides != null) {
            ((com.daimajia.slider.library.SliderLayout) slides.findViewById(R.id.slider)).stopAutoCycle();
        }
    }
}
