/*
 * Base class for the job tests: sets up the stub server and the app's statics before each test,
 * and after each test waits for quiet and destroys what it launched. The static launched list is
 * the state shared between launch, which adds every ActivityController, and settle, which destroys
 * them newest first. waitUntil is the polling loop that every other helper and test builds on.
 * launch, follow, click, text and signUp work only on screens started through this class.
 */
package com.norretia.duobao;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.norretia.duobao.activity.UserRegisterActivity;
import com.norretia.duobao.data.PreferenceProvider;
import com.norretia.duobao.database.ShoppingListManager;
import com.norretia.duobao.model.CommonLoginInfoModel;
import com.norretia.duobao.state.AppState;
import com.norretia.duobao.util.AppHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.server.StubServer;

/**
 * The host's part for the job tests: the backend replacement runs in this JVM and the app's HTTP
 * goes to it through the proxy setting; the app itself is started as Android starts it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @Before
    public void startServer() throws Exception {
        StubServer.start(0);
        // reset runs before every test, so no data left by an earlier test reaches this one.
        StubServer.reset();
        // Each test starts as a new process of the app would: logged out.
        AppState.loginInfo = new CommonLoginInfoModel();
        // These flags are set false before each test so a value left by an earlier test does not
        // carry over.
        AppState.singleGoodsPay = false;
        AppState.buyFromCollection = false;
        // The app keeps its preference files and the cart manager in statics, which outlive a test's app.
        for (Field f : PreferenceProvider.class.getFields()) {
            f.set(null, null);
        }
        // The private static instance field is cleared by reflection, since the class gives no way
        // to reset it.
        ReflectionHelpers.setStaticField(ShoppingListManager.class, "instance", null);
        AppHelper.clearShoppingList();
    }

    /**
     * Lets the answers still on their way arrive while this test's app exists: one that came later
     * would run, with its views, while the next test's app is being made.
     */
    @After
    public void settle() {
        // A one-element array lets the lambda keep the time of the last activity between polls.
        long[] quietSince = {System.currentTimeMillis()};
        waitUntil(() -> {
            long now = System.currentTimeMillis();
            // Any request still open or any queued main-looper work restarts the quiet clock. For
            // example, if the last request ends at t = 1000 ms, the wait returns at the first poll
            // after t = 1300 ms.
            if (!RequestQueue.allDone() || !shadowOf(Looper.getMainLooper()).isIdle()) {
                quietSince[0] = now;
            }
            return now - quietSince[0] > 300;
        });
        // The app's screens end with the test, and so do their timer threads, which would
        // otherwise post to the next test's main looper.
        for (int i = launched.size() - 1; i >= 0; i--) {
            launched.get(i).pause().stop().destroy();
        }
        launched.clear();
    }

    /** Runs the main looper until the condition holds (HTTP answers arrive from worker threads). */
    public static void waitUntil(BooleanSupplier condition) {
        // A 15 second wall-clock limit, after which the test fails with a timeout.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // Runs the main-looper tasks queued so far, including answers posted from worker
            // threads, before each check.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                // The short sleep gives worker threads time to finish requests between polls.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    private static final List<ActivityController<?>> launched = new ArrayList<>();

    public static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        // setup takes the activity through create, start and resume, so the screen is laid out and
        // running when returned.
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        launched.add(controller);
        return controller.get();
    }

    public static <T extends Activity> T launch(Class<T> cls) {
        return launch(cls, new Intent(org.robolectric.RuntimeEnvironment.getApplication(), cls));
    }

    /** Starts the activity that the given one started last, with that intent. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Activity from, Class<T> expected) {
        // getNextStartedActivity removes the intent from the queue, so a second follow for the
        // same start gets null and fails.
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || !expected.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + " but got " + next);
        }
        return launch(expected, next);
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static void click(Activity activity, int id) {
        View v = activity.findViewById(id);
        v.performClick();
        // Idling runs the work the click posted before the caller reads the screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Registers a new user through the app's register screen, with the SMS code the backend
     * replacement sent; the register callback leaves the user logged in.
     */
    public static void signUp(String phone, String password) {
        UserRegisterActivity register = launch(UserRegisterActivity.class);
        ((EditText) register.findViewById(R.id.register_edit_phone_num)).setText(phone);
        // This button asks the stub server for an SMS code; the wait below lasts until the stub
        // has one for this phone.
        click(register, R.id.tv_password_right);
        waitUntil(() -> StubServer.lastSmsCode(phone) != null);
        ((EditText) register.findViewById(R.id.register_edit_verifycode)).setText(StubServer.lastSmsCode(phone));
        ((EditText) register.findViewById(R.id.register_edit_password)).setText(password);
        ((CheckBox) register.findViewById(R.id.cb_register_agree)).setChecked(true);
        click(register, R.id.register_submit);
        // The test continues only once the register answer has logged the user in.
        waitUntil(AppHelper::isUserLoggedIn);
        // Empties the queue of started activities, so screens the register flow started are not
        // taken for a later screen's start.
        while (shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) { }
    }

    public static String lastToast() {
        // Gives the text of the newest toast, or null when none was shown.
        return ShadowToast.getTextOfLatestToast();
    }
}
