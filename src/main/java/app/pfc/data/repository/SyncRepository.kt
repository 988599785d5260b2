package app.pfc.data.repository

import javax.inject.Inject
import javax.inject.Singleton

/**
 * Server sync of the student's data. The demo flavour keeps everything on the device, so the
 * home screen's refresh goes through [app.pfc.data.SessionRepository.syncPendingCoachDraft].
 */
@Singleton
class SyncRepository @Inject constructor()
