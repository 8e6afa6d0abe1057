/*
 * Calls the real request classes against the backend over HTTP. Each test checks which ErrorCode
 * the callback reports and, where it matters, what the backend's live state holds afterwards.
 * Every callback appends its error to results in arrival order, and await(n) polls until the nth
 * result exists. Tests that change the backend.url property, the default locale or the backend's
 * state put them back in finally, so later tests run against the usual server.
 */
package org.calbeto.home.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.calbeto.home.AppDelegate;
import org.calbeto.home.AppTest;
import org.calbeto.home.model.Locales.ErrorCode;
import org.calbeto.home.model.ScenarioInfo;
import org.calbeto.home.model.UserInfo;
import org.calbeto.home.session.UserSession;
import org.junit.Test;

/** The rules of the request layer, through real requests against the backend stand-in. */
public class ApiRequestTest extends AppTest {
    /**
     * Results are appended in the order the callbacks run. A test that makes no requests sees it
     * empty.
     */
    private final List<Object> results = new ArrayList<Object>();

    private final ApiRequest.ApiCallback callback = new ApiRequest.ApiCallback() {
        @Override
        public void onResult(ApiRequest request, ErrorCode error) {
            results.add(error);
        }
    };

    private final ScenarioListRequest.ScenarioListListener listCallback = new ScenarioListRequest.ScenarioListListener() {
        @Override
        public void onResult(ScenarioListRequest request, ErrorCode error, List<ScenarioInfo> scenarios) {
            results.add(error);
        }
    };

    /**
     * n counts from 1, so await(2) returns the second result once at least two have arrived.
     */
    private Object await(int n) {
        waitFor(() -> results.size() >= n);
        return results.get(n - 1);
    }

    @Test
    public void succCodesMapToErrorCodes() {
        // UserInfoRequest folds every failure (here "no such account") into kOtherError.
        new UserInfoRequest().fetchUserInfo("10001", "owner-token", "99999", new UserInfoRequest.UserInfoListener() {
            @Override
            public void onResult(UserInfoRequest request, ErrorCode error, UserInfo user) {
                results.add(error);
            }
        });
        assertEquals(ErrorCode.kOtherError, await(1));
    }

    @Test
    public void anUnparsableAnswerIsAnError() {
        // Under this address the stand-in answers every path with its upgrade package, not JSON.
        String backendUrl = System.getProperty("backend.url");
        // With the extra path segment, every request path falls under the upgrade package.
        System.setProperty("backend.url", backendUrl + "/files/upgrade");
        try {
            // The create request reports kOtherError for the unparsable answer, while the list
            // request below reports kNetworkError for the same answer.
            new ScenarioCreateRequest().create("10001", "owner-token", "Never", null, callback);
            assertEquals(ErrorCode.kOtherError, await(1));
            new ScenarioListRequest().requestList("10001", "owner-token", listCallback);
            assertEquals(ErrorCode.kNetworkError, await(2));
        } finally {
            // The original address is restored even after a failed assertion, so the tests that
            // follow reach the normal API.
            System.setProperty("backend.url", backendUrl);
        }
    }

    @Test
    public void aMissingUidOrTokenAnswersAtOnceAndSendsNothing() {
        // Counts the scenarios before the calls, so the last assertion can prove that no create
        // reached the server.
        int scenarios = ((List<?>) backend.state().get("scenarios")).size();
        new ScenarioCreateRequest().create("10001", null, "Never", null, callback);
        new ScenarioListRequest().requestList(null, "owner-token", listCallback);
        new SetBindOptionRequest().setOption(null, null, "5", "101", "name", "Never", callback);
        // The results are compared without waiting. This only holds if all three callbacks ran
        // before their request methods returned. A missing token gives kOtherError on create,
        // while a missing uid gives kInvalidTokenError on the list request and on the option
        // request.
        assertEquals(List.of(ErrorCode.kOtherError, ErrorCode.kInvalidTokenError, ErrorCode.kInvalidTokenError), results);
        assertEquals(scenarios, ((List<?>) backend.state().get("scenarios")).size());
    }

    @Test
    public void anInvalidTokenOnTheScenarioListLogsOut() {
        loggedInAsOwner();
        startRoot();
        assertTrue(UserSession.getInstance().isLoggedIn());

        new ScenarioListRequest().requestList("10001", "stale-token", listCallback);
        assertEquals(ErrorCode.kInvalidTokenError, await(1));
        // The logout follows the callback, not precedes it, so the test polls for it instead of
        // checking straight after await.
        waitFor(() -> !UserSession.getInstance().isLoggedIn());
        // Logging out must also clear the stored token from the app's preferences.
        assertNull(AppDelegate.getPreferences().getString("token", null));
    }

    @Test
    public void aRefusedSessionUpdateIsReported() {
        new AccountSessionUpdateRequest().updateSession("10001", "stale-token", "push-token", "en", "1", (request, error) -> results.add(error));
        assertEquals(ErrorCode.kInvalidTokenError, await(1));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void theBirthDateIsSentWithAPointInEveryLocale() {
        // Takes the first user in the backend's users list, which is the owner these requests sign
        // in as.
        Map<String, Object> owner = (Map<String, Object>) ((List<Object>) backend.state().get("users")).get(0);
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY); // a comma before the decimals
        try {
            // new Date(1234567) is 1234567 ms, which must be sent as 1234.567 seconds.
            new UserInfoSetRequest().setUserInfo("10001", "owner-token", null, new Date(1234567), 2, null, null, null, callback);
            assertEquals(ErrorCode.kNoError, await(1));
            // The backend stores the parsed value as a Double, so 1234.567 compares equal only if
            // it was sent with a point and not a comma.
            assertEquals(1234.567, owner.get("baby_birth"));
        } finally {
            // Restores the default locale and removes the stored birth date, so later tests see
            // the owner without it.
            Locale.setDefault(locale);
            synchronized (backend) {
                owner.remove("baby_birth");
            }
        }
    }
}
