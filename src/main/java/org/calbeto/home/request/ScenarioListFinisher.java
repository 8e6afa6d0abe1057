/*
 * Carries one scenario-list result from the background parse to the main thread. There, deliver
 * logs the list size when a list is present and then passes the request, the error code and the
 * list (null on failure) to the owner's listener.
 */
package org.calbeto.home.request;

import android.util.Log;

import java.util.List;

import org.calbeto.home.model.Locales.ErrorCode;
import org.calbeto.home.model.ScenarioInfo;

class ScenarioListFinisher {
    final ScenarioListRequest owner;
    List<ScenarioInfo> scenarios;
    ErrorCode error;
    ScenarioListRequest request;

    public ScenarioListFinisher(ScenarioListRequest owner,
                                ScenarioListRequest request, ErrorCode error, List scenarios){
        this.owner = owner;
        this.request = request;
        this.error = error;
        this.scenarios = scenarios;
    }

    public void deliver(){
        Log.d("ScenarioListRequest", "OnFinished");
        // The list is null on every error path, so its size is logged only for results built on
        // success.
        if(scenarios != null){
            Log.d("ScenarioListRequest", "" + scenarios.size());
        }
        owner.listener.onResult(request, error, scenarios);
    }
}
