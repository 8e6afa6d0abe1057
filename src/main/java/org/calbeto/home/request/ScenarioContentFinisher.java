/*
 * Carries one scenario-content result from the background parse to the main thread. There, deliver
 * logs and then passes the request, the error code and the scenario (null on any failure) to the
 * owner's listener.
 */
package org.calbeto.home.request;

import android.util.Log;

import org.calbeto.home.model.Locales.ErrorCode;
import org.calbeto.home.model.ScenarioInfo;

class ScenarioContentFinisher {
    final ScenarioContentRequest owner;
    ScenarioInfo scenario;
    ErrorCode error;
    ScenarioContentRequest request;

    public ScenarioContentFinisher(ScenarioContentRequest owner,
                                   ScenarioContentRequest request, ErrorCode error, ScenarioInfo scenario){
        this.owner = owner;
        this.request = request;
        this.error = error;
        this.scenario = scenario;
    }

    public void deliver(){
        Log.d("ScenarioContentRequest", "OnFinished");
        owner.listener.onResult(request, error, scenario);
    }
}
