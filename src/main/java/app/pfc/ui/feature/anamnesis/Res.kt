package app.pfc.ui.feature.anamnesis

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

/**
 * The app's compose resources, written as the resources plugin would generate them: each string
 * is one line of the .cvr file in assets, read at its byte offset and size. The AI assistant
 * imports the same object.
 */
@OptIn(InternalResourceApi::class)
internal object Res {
    private const val STRINGS = "composeResources/app.pfc.generated.resources/values/strings.commonMain.cvr"

    private fun stringItem(key: String, offset: Long, size: Long) =
        StringResource("string:$key", key, setOf(ResourceItem(emptySet(), STRINGS, offset, size)))

    object string {
        val ai_assistant_send = stringItem("ai_assistant_send", 0, 45)
        val ai_assistant_title = stringItem("ai_assistant_title", 46, 46)
        val anamnesis_observations_label = stringItem("anamnesis_observations_label", 93, 56)
        val common_back = stringItem("common_back", 150, 27)
    }
}
