/*
 * Holds slot bodies for the routine builder, one per var, each created when the object is first
 * accessed. The receiver type decides where a body fits: plain lambdas go in untyped slots,
 * RowScope bodies in button or row content, and LazyItemScope bodies in lazy list items. Eleven of
 * the bodies are empty and lay out nothing.
 */
package app.pfc.ui.feature.prescription

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * Shared composable bodies of [RoutineBuilderScreen], built once.
 */
@Suppress("unused")
object ComposableSingletonsRoutineBuilderScreenKt {
    /**
     * The explicit titleMedium style replaces the slot's default text style for this heading.
     */
    internal var lambda_1: @Composable () -> Unit = {
        Text(
            text = "ルーティン組成",
            style = MaterialTheme.typography.titleMedium,
        )
    }

    internal var lambda_2: @Composable () -> Unit = {
        Icon(Icons.AutoMirrored.Outlined.ArrowBack, contentDescription = "戻る")
    }

    /**
     * RoutineBuilderSaveButton draws the same label inline with its own Text, so editing this one
     * does not change that button.
     */
    internal var lambda_3: @Composable RowScope.() -> Unit = {
        Text(text = "Salvar")
    }

    /**
     * This is an empty-state row for a lazy list, drawn in the lower-emphasis onSurfaceVariant
     * colour.
     */
    internal var lambda_4: @Composable LazyItemScope.() -> Unit = {
        Text(
            text = "追加できる種目がありません",
            style = MaterialTheme.typography.bodyMedium,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
        )
    }

    /**
     * This matches the text inside RoutineBuilderAddKindButton, including padding of S28
     * horizontally and S12 vertically, so the two look the same.
     */
    internal var lambda_5: @Composable RowScope.() -> Unit = {
        Text(
            text = "+ Bloco",
            style = PFCType.CardTitle,
            color = MaterialTheme.colorScheme.onSurface,
            modifier = Modifier.padding(horizontal = PFCSpacing.S28, vertical = PFCSpacing.S12),
        )
    }

    /**
     * This item body is empty, so invoking it adds no content to the list item.
     */
    internal var lambda_6: @Composable LazyItemScope.() -> Unit = {}

    internal var lambda_7: @Composable RowScope.() -> Unit = {
        Text(
            text = "単位",
            style = MaterialTheme.typography.labelMedium,
        )
    }

    /**
     * lambda_8 through lambda_17 are all empty plain bodies. Each fills a slot while laying out
     * nothing.
     */
    internal var lambda_8: @Composable () -> Unit = {}

    internal var lambda_9: @Composable () -> Unit = {}

    internal var lambda_10: @Composable () -> Unit = {}

    internal var lambda_11: @Composable () -> Unit = {}

    internal var lambda_12: @Composable () -> Unit = {}

    internal var lambda_13: @Composable () -> Unit = {}

    internal var lambda_14: @Composable () -> Unit = {}

    internal var lambda_15: @Composable () -> Unit = {}

    internal var lambda_16: @Composable () -> Unit = {}

    internal var lambda_17: @Composable () -> Unit = {}

    /**
     * This is a caption-sized label in muted onSurfaceVariant. lambda_19 uses the same style in
     * primary colour, so the two labels differ only by colour.
     */
    internal var lambda_18: @Composable RowScope.() -> Unit = {
        Text(
            text = "開始",
            style = PFCType.Caption,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
        )
    }

    internal var lambda_19: @Composable RowScope.() -> Unit = {
        Text(
            text = "目標",
            style = PFCType.Caption,
            color = MaterialTheme.colorScheme.primary,
        )
    }

    /**
     * This is identical to lambda_7 here and to lambda_3 of the exercise picker object. Each is a
     * separate instance, so changing one leaves the others as they are.
     */
    internal var lambda_20: @Composable RowScope.() -> Unit = {
        Text(
            text = "単位",
            style = MaterialTheme.typography.labelMedium,
        )
    }
}
