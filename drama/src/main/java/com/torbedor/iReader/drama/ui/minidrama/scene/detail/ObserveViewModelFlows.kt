/*
 * Runs the state, event and repository collectors as siblings under a supervisor scope, so one
 * failing leaves the others running. On a fresh start, it loads initial data when the lifecycle
 * reaches STARTED.
 */
package com.torbedor.iReader.drama.ui.minidrama.scene.detail

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope

import kotlin.jvm.internal.Ref

internal suspend fun DramaDetailVideoFragment.observeViewModelFlows(
    isRestoringFromSavedState: Boolean,
    initDataDone: Ref.BooleanRef,
) = supervisorScope {
    launch { collectUiState() }
    launch { collectUiEvents() }
    launch { observeRepositoryStates() }

    if (!isRestoringFromSavedState) {
        repeatOnLifecycle(Lifecycle.State.STARTED) {
            // The shared flag limits initData to one call, even though this block reruns on every
            // STARTED.
            if (initDataDone.element.not()) {
                initDataDone.element = true
                viewModel.initData()
            }
        }
    }
}
