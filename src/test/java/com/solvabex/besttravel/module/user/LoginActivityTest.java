/*
 * Signs in through the login screen against the local backend, first with a wrong password and
 * then with the right one. The helper clears earlier toasts, fills both fields, presses login, and
 * waits until the page finishes or a toast appears. The test checks the refusal message and that
 * no user is stored. After the successful attempt it checks that the stored uid, name and password
 * match the seed account.
 */
package com.solvabex.besttravel.module.user;

import android.widget.EditText;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.StartSupport;
import com.solvabex.besttravel.module.user.util.UserUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private void signIn(final LoginActivity activity, String userName, String password) throws Exception {
        // Without the reset, a toast left over from an earlier attempt would end the wait at once.
        ShadowToast.reset();
        ((EditText) activity.findViewById(R.id.et_user_name)).setText(userName);
        ((EditText) activity.findViewById(R.id.et_password)).setText(password);
        activity.findViewById(R.id.btn_login).performClick();
        StartSupport.waitFor(() -> activity.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
    }

    @Test
    public void seedUserSignsInAndAWrongPasswordIsRefused() throws Exception {
        StartSupport.startBackend();
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        UserUtil user = UserUtil.getInstance(activity);
        // Clears any stored user, so isLogin starts false and the later checks reflect this test
        // only.
        user.clearUser();

        signIn(activity, "lihua", "wrong");
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        // A refused login keeps the page open, so the same activity can be reused for the second
        // attempt.
        assertFalse(activity.isFinishing());
        assertFalse(user.isLogin());

        signIn(activity, "lihua", "travel123");
        assertTrue(activity.isFinishing());
        assertEquals("1001", user.getUid());
        assertEquals("lihua", user.getUserName());
        assertEquals("travel123", user.getPassword());
    }
}
