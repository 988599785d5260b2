package app.pfc.ui.screens

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.pfc.data.SessionRepository
import app.pfc.data.local.SessionEntity
import javax.inject.Inject
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn

/** Finished sessions of the student, newest first. */
class HistoryViewModel @Inject constructor(
    repository: SessionRepository,
) : ViewModel() {

    val history: StateFlow<List<SessionEntity>> = repository
        .finishedHistory()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())
}
