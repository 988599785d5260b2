/*
 * Wraps the view model's simulateCoachResponse call as a no-argument click callback.
 */
package app.pfc.ui.screens

internal class SimulateCoachResponse(
    private val viewModel: StudentProgressViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.simulateCoachResponse()
    }
}
