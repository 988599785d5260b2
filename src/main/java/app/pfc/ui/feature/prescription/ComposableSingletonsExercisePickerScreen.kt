/*
 * Holds fixed pieces of exercise picker UI as lambdas in object properties, created when the
 * object is first accessed and then reused. Each property is a var, so assigning one changes what
 * every later caller renders. The lambdas read MaterialTheme only when invoked, so their colours
 * and typography follow the theme in effect where they are called.
 */
package app.pfc.ui.feature.prescription

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * Shared composable bodies of [ExercisePickerScreen], built once.
 */
@Suppress("unused")
object ComposableSingletonsExercisePickerScreenKt {
    /**
     * No style is passed, so the text takes whatever default text style the surrounding slot
     * provides.
     */
    internal var lambda_1: @Composable () -> Unit = {
        Text(text = "種目を追加")
    }

    /**
     * The second positional argument is the content description that accessibility services read
     * out. The AutoMirrored icon flips in right-to-left layouts.
     */
    internal var lambda_2: @Composable () -> Unit = {
        Icon(
            Icons.AutoMirrored.Outlined.ArrowBack,
            "戻る",
        )
    }

    /**
     * The RowScope receiver lets this body fill a button or other row content slot, though it uses
     * no row-specific modifier.
     */
    internal var lambda_3: @Composable RowScope.() -> Unit = {
        Text(
            text = "単位",
            style = MaterialTheme.typography.labelMedium,
        )
    }

    /**
     * The primary colour sets this label apart from its surroundings. The end padding of
     * PFCSpacing.S20 keeps space after it.
     */
    internal var lambda_4: @Composable () -> Unit = {
        Text(
            text = "END",
            style = PFCType.Figure,
            color = MaterialTheme.colorScheme.primary,
            modifier = Modifier.padding(end = PFCSpacing.S20),
        )
    }

    /**
     * The onSurfaceVariant colour gives this hint lower emphasis than the content around it.
     */
    internal var lambda_5: @Composable () -> Unit = {
        Text(
            text = "部位 × 器具 で検索できます",
            style = MaterialTheme.typography.bodyMedium,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
        )
    }
}
