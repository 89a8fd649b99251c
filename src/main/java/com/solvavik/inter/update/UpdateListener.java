/*
 * Callback pair reporting an update check: a found result, or failure.
 */
package com.solvavik.inter.update;

import com.solvavik.inter.models.UpdateResult;

public interface UpdateListener {
    void onUpdateChecked(UpdateResult result);
    void onUpdateError();
}
