/*
 * Carries one trigger-list result from the background parse to the main thread. There, deliver
 * logs and then passes the request, the error code and the list (null on failure) to the owner's
 * listener.
 */
package org.calbeto.home.request;

import android.util.Log;

import java.util.List;

import org.calbeto.home.model.Locales.ErrorCode;
import org.calbeto.home.model.TriggerBase;

class TriggerListFinisher {
    final TriggerListRequest owner;
    List<TriggerBase> triggers;
    ErrorCode error;
    TriggerListRequest request;

    public TriggerListFinisher(TriggerListRequest owner,
                               TriggerListRequest request, ErrorCode error, List triggers){
        this.owner = owner;
        this.request = request;
        this.error = error;
        this.triggers = triggers;
    }

    public void deliver(){
        // It logs under the same tag that ScenarioListFinisher uses, so trigger-list and
        // scenario-list entries share one log tag.
        Log.d("ScenarioListRequest", "OnFinished");
        if(triggers != null){
            Log.d("ScenarioListRequest", "" + triggers.size());
        }
        owner.listener.onResult(request, error, triggers);
    }
}
