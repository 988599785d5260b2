package app.pfc.student

import app.pfc.data.CoachPulseState
import app.pfc.data.SharedDemoBridge
import kotlinx.coroutines.flow.MutableStateFlow

/** SharedDemoBridge outlives each test in the JVM: give the next test the first start's pulse. */
@Suppress("UNCHECKED_CAST")
internal fun resetBridge() {
    val field = SharedDemoBridge::class.java.getDeclaredField("_pulse").apply { isAccessible = true }
    (field.get(SharedDemoBridge) as MutableStateFlow<CoachPulseState>).value = CoachPulseState()
    SharedDemoBridge.takePendingDraft()
}
