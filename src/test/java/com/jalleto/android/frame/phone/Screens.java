package com.jalleto.android.frame.phone;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.jalleto.android.core.service.ITimer;
import com.jalleto.android.core.service.WorkTimerService;
import com.jalleto.android.frame.phone.base.service.PermanentService;
import com.jalleto.android.frame.phone.common.service.ProjectCommonService;
import com.jalleto.android.frame.phone.login.CustomLoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The host's part in tests and the start: runs the app's screens under Robolectric and reads what they show. */
public final class Screens {
    /** The texts a person sees on the screen, in layout order. */
    public static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) out.add(text.toString().trim());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
        }
    }

    /** Waits for background work the screen started, running what it posts back to the main thread. */
    public static void settle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        ShadowLooper.idleMainLooper();
    }

    /** Runs the main looper and its clock until the supplier gives a non-null, non-false value (10 s at most). */
    public static <T> T await(java.util.function.Supplier<T> s) throws Exception {
        for (int i = 0; i < 100; i++) {
            T t;
            try {
                t = s.get();
            } catch (RuntimeException e) {
                t = null;
            }
            if (t != null && !Boolean.FALSE.equals(t)) return t;
            settle(50);
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        return null;
    }

    /** The activity the given one started last, or null. */
    public static Intent next(Activity activity) {
        return Shadows.shadowOf(activity).getNextStartedActivity();
    }

    private static final List<ServiceController<?>> created = new ArrayList<>();

    /**
     * Logs in from the login screen as a person does and gives the screen it leads to. The app starts its services then,
     * with the user stored, and its screens bind them: they are created here, once a login, as the system would.
     */
    public static Intent login(Activity login, String user, String password) throws Exception {
        ((EditText) login.findViewById(R.id.etUserName)).setText(user);
        ((EditText) login.findViewById(R.id.etPassword)).setText(password);
        login.findViewById(R.id.btnLogining).performClick();
        Intent next = await(() -> {
            for (Intent i = next(login); i != null; i = next(login)) if (i.getComponent() != null) return i;
            return null;
        });
        org.junit.Assert.assertNotNull("no home screen; last message: " + ShadowToast.getTextOfLatestToast(), next);
        bindable(PermanentService.class, ProjectCommonService.class);
        return next;
    }

    /** Logs in from a new login screen; see {@link #login(Activity, String, String)}. */
    public static Intent login(String user, String password) throws Exception {
        return login(Robolectric.buildActivity(CustomLoginActivity.class).setup().get(), user, password);
    }

    /**
     * Lets the screens bind the given services, as the system would: created, and their binder handed to the caller.
     * Those of an earlier login or test end first, so their timers post nothing more.
     */
    @SafeVarargs
    @SuppressWarnings("unchecked")
    public static void bindable(Class<? extends Service>... services) {
        Application app = RuntimeEnvironment.getApplication();
        for (java.util.Iterator<ServiceController<?>> it = created.iterator(); it.hasNext(); ) {
            ServiceController<?> c = it.next();
            if (c.get().getApplication() == app && !java.util.Arrays.asList(services).contains(c.get().getClass())) continue;
            it.remove();
            try {
                c.destroy();
            } catch (RuntimeException e) {
                // an ended test's service: a receiver it registered went with that test's context, so its timers stop one by one
            }
            if (c.get() instanceof WorkTimerService) {
                try {
                    java.lang.reflect.Field timers = WorkTimerService.class.getDeclaredField("timerList");
                    timers.setAccessible(true);
                    for (ITimer t : (List<ITimer>) timers.get(c.get())) {
                        try {
                            t.stop();
                        } catch (RuntimeException e) {
                            // its receiver belonged to the ended test's context
                        }
                    }
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        for (Class<? extends Service> cls : services) {
            Intent intent = new Intent(app, cls);
            ServiceController<? extends Service> controller = Robolectric.buildService(cls, intent).create();
            created.add(controller);
            Service service = controller.get();
            Shadows.shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(app, cls), service.onBind(intent));
        }
    }

    /** Opens the screen an intent names, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> ActivityController<T> open(Intent intent) throws ClassNotFoundException {
        Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup();
    }
}
