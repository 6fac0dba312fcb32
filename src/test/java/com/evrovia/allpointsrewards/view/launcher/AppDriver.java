package com.evrovia.allpointsrewards.view.launcher;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Instrumentation;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.evrovia.allpointsrewards.core.baseclasses.NavDrawerBaseActivity;
import com.evrovia.allpointsrewards.core.endpoints.AppState;
import com.evrovia.allpointsrewards.core.sidebar.SidebarController;
import com.evrovia.circlekarizona.R;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import stubserver.BackendServer;

/**
 * Drives the program as its users do, under Robolectric, against the backend stand-in: points the
 * app at the stand-in through the Runtime Configuration screen, starts screens, lets the main
 * looper run until the server's answers are in, and reads what a screen shows.
 */
final class AppDriver {
    final BackendServer server;
    private final AtomicInteger requestsInFlight = new AtomicInteger();
    private final List<Activity> screens = new ArrayList<>();

    AppDriver() throws IOException, ReflectiveOperationException {
        freshProcess();
        runInForeground();
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new ScreenRecorder());
        server = BackendServer.start(0);
        serveSettingHosts();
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

    /** Closes the screens the test left open, as the system does when the program ends, and stops the server. */
    void stop() {
        Instrumentation android = new Instrumentation();
        for (int i = screens.size() - 1; i >= 0; i--) {
            Activity screen = screens.get(i);
            for (Runnable step : new Runnable[] {() -> android.callActivityOnPause(screen),
                    () -> android.callActivityOnStop(screen), () -> android.callActivityOnDestroy(screen)}) {
                try {
                    step.run();
                } catch (RuntimeException alreadyDone) {
                    // the screen had got that far itself
                }
            }
        }
        ProxySelector.setDefault(systemProxies);
        server.stop();
    }

    /** Keeps the screens that are created and not yet destroyed. */
    private final class ScreenRecorder implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle state) {
            screens.add(activity);
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            screens.remove(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle state) {
        }
    }

    /**
     * The app's task, on top with more than one screen, as the device reports it to a screen that
     * pauses (BaseActivity.checkAppInBackground reads it).
     */
    private static void runInForeground() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, MyDashboardScreen.class);
        task.numRunning = 2;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
    }

    <T extends Activity> T start(Class<T> screen) {
        return start(new Intent(RuntimeEnvironment.getApplication(), screen), screen);
    }

    <T extends Activity> T start(Intent intent, Class<T> screen) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).create();
        // As on Android, a screen that finishes in onCreate goes no further (no start, no resume).
        if (!controller.get().isFinishing()) {
            controller.start().postCreate(null).resume().visible();
        }
        T activity = controller.get();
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

    /** The shown view whose text is the given one, or null. */
    static View find(View view, String text) {
        return find(view, text, false);
    }

    /** The shown view whose text is the given one, or null; a clickable one only, if so asked. */
    static View find(View view, String text, boolean clickable) {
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
     * Taps the row of a list that shows the given text: the list's item click for an AdapterView
     * row, else the click of the row's nearest clickable holder (a RecyclerView row). Looks only
     * inside the given view (a list, or a screen's decor view).
     */
    void tapRow(View within, String text) {
        View view = find(within, text, false);
        if (view == null) {
            throw new AssertionError("no row \"" + text + "\" in " + within);
        }
        for (View row = view; row.getParent() instanceof View; row = (View) row.getParent()) {
            if (row.getParent() instanceof android.widget.AdapterView) {
                android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) row.getParent();
                int position = list.getPositionForView(row);
                list.performItemClick(row, position, list.getItemIdAtPosition(position));
                break;
            }
            if (row.isClickable()) {
                row.performClick();
                break;
            }
        }
        settle();
    }

    private static final ProxySelector systemProxies = ProxySelector.getDefault();

    /**
     * Points the other hosts that the app's settings name on this machine's default port (the
     * country list, the postal codes, Google's places, the beacon API, the ad conversion) at this
     * driver's stand-in: connections to that port go through it as through a proxy.
     */
    private void serveSettingHosts() {
        final Proxy here = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(InetAddress.getLoopbackAddress(), server.port()));
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return uri.getPort() == BackendServer.DEFAULT_PORT ? Collections.singletonList(here) : systemProxies.select(uri);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
    }

    /** Taps the entry with the given title in the pop-up menu that the screen shows now. */
    void tapPopupEntry(Activity activity, String title) {
        List<View> roots = ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews();
        for (int r = roots.size() - 1; r >= 0; r--) {
            ListView list = findList(roots.get(r));
            for (int i = 0; list != null && i < list.getCount(); i++) {
                if (title.equals(String.valueOf(list.getItemAtPosition(i)))) {
                    list.performItemClick(list.getChildAt(i - list.getFirstVisiblePosition()), i, list.getItemIdAtPosition(i));
                    settle();
                    return;
                }
            }
        }
        throw new AssertionError("no pop-up entry \"" + title + "\"");
    }

    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView list = findList(((ViewGroup) view).getChildAt(i));
            if (list != null) {
                return list;
            }
        }
        return null;
    }

    /** Taps the list row that shows the given text on the screen. */
    void tapRow(Activity activity, String text) {
        tapRow(activity.getWindow().getDecorView(), text);
    }

    /**
     * Follows to the screen the last screen started as a device shows it: its first frame, and
     * with it its options menu, comes before the server's answers are handed to it.
     */
    Activity followDrawn(Activity from) throws ClassNotFoundException {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            throw new AssertionError(from.getClass().getSimpleName() + " started no screen");
        }
        return startDrawn(next);
    }

    /**
     * Stops the app's request queue and waits until its dispatchers have ended: one that is told
     * to stop while a request comes in may still take it, and its answer would come too early.
     */
    static RequestQueue holdRequests() {
        RequestQueue queue = AllPointRewardsApplication.getInstance().volleyManager.getRequestQueue();
        queue.stop();
        try {
            java.lang.reflect.Field cache = RequestQueue.class.getDeclaredField("mCacheDispatcher");
            java.lang.reflect.Field network = RequestQueue.class.getDeclaredField("mDispatchers");
            cache.setAccessible(true);
            network.setAccessible(true);
            List<Thread> dispatchers = new ArrayList<>(Arrays.asList((Thread[]) network.get(queue)));
            dispatchers.add((Thread) cache.get(queue));
            for (Thread dispatcher : dispatchers) {
                if (dispatcher != null) {
                    dispatcher.join(5000);
                }
            }
        } catch (ReflectiveOperationException | InterruptedException e) {
            throw new AssertionError(e);
        }
        return queue;
    }

    /** Starts the screen of the intent as followDrawn does. */
    Activity startDrawn(Intent next) throws ClassNotFoundException {
        RequestQueue queue = holdRequests();
        Activity activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class), next).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        queue.start();
        settle();
        return activity;
    }

    /**
     * Gives the program what a new process has, since the tests of a class share one: an event
     * bus that no screen of an earlier test is registered on, the launch settings and default
     * messages not loaded yet, and the drawer's last action forgotten.
     */
    private static void freshProcess() throws ReflectiveOperationException {
        java.lang.reflect.Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        AppState.splashLoaded = false;
        SidebarController.lastAction = "";
    }

    /**
     * Taps the toolbar's menu button of a drawer screen and lets the drawer slide open; the slide
     * moves only while the screen draws, so frames are drawn as the clock moves on.
     */
    void openDrawer(NavDrawerBaseActivity screen) {
        for (int i = 0; i < screen.toolbar.getChildCount(); i++) {
            if (screen.toolbar.getChildAt(i) instanceof ImageButton) {
                screen.toolbar.getChildAt(i).performClick();
            }
        }
        View root = screen.getWindow().getDecorView();
        Canvas frame = new Canvas(Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 20 && !screen.drawerLayout.isDrawerOpen(Gravity.LEFT); i++) {
            settle();
            root.draw(frame);
        }
        if (!screen.drawerLayout.isDrawerOpen(Gravity.LEFT)) {
            throw new AssertionError("the drawer did not open on " + describe(screen));
        }
    }
}
