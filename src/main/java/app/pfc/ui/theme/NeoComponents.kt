/*
 * Shared Compose building blocks in one bold style: a card with a solid offset shadow in its
 * accent colour, filled and outlined buttons with thick borders, and a small filled badge. Each
 * one reads its default colours from the current MaterialTheme colour scheme, so the scheme
 * PfcTheme applies decides them unless a caller passes its own colours.
 */
package app.pfc.ui.theme

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.contentColorFor
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/**
 * Card with an [accent] border and a solid offset shadow in the same colour. [hero] makes both
 * heavier; with [onClick] the whole card is clickable. Content is laid out as a column.
 */
@Composable
fun NeoCard(
    modifier: Modifier = Modifier,
    hero: Boolean = false,
    accent: Color = MaterialTheme.colorScheme.primary,
    containerColor: Color = MaterialTheme.colorScheme.surface,
    onClick: (() -> Unit)? = null,
    content: @Composable ColumnScope.() -> Unit,
) {
    // The same 8 dp radius is repeated in the shadow's CornerRadius below, so change both together
    // or the shadow's corners will no longer match the card's.
    val shape = RoundedCornerShape(8.dp)
    // The end and bottom padding reserves exactly this much room, so the shifted shadow lands in
    // the composable's own space rather than over its neighbours. For example, a hero card given
    // 200 dp of width leaves 194 dp for the surface.
    val lift = if (hero) 6.dp else 4.dp
    Surface(
        modifier = modifier
            .padding(end = lift, bottom = lift)
            // Drawn before the clip, so the shadow shows outside the card's own bounds.
            .drawBehind {
                // Here size is the card's size after the padding, so the shadow is a same-sized
                // copy of the card shifted right and down by lift at 45% alpha. It fills exactly
                // the reserved padding strip.
                drawRoundRect(accent.copy(alpha = 0.45f), Offset(lift.toPx(), lift.toPx()), size, CornerRadius(8.dp.toPx()))
            }
            .then(if (onClick != null) Modifier.clip(shape).clickable(onClick = onClick) else Modifier),
        shape = shape,
        color = containerColor,
        border = BorderStroke(if (hero) 3.dp else 2.dp, accent),
    ) {
        // Every card gets 14 dp of inner padding and 8 dp between children, and callers' content
        // runs directly in this column's scope.
        Column(Modifier.padding(14.dp), verticalArrangement = Arrangement.spacedBy(8.dp), content = content)
    }
}

/** Filled button; when disabled it keeps a faded [containerColor] instead of the grey default. */
@Composable
fun NeoButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    containerColor: Color = MaterialTheme.colorScheme.primary,
    contentColor: Color = contentColorFor(containerColor),
    content: @Composable RowScope.() -> Unit,
) {
    // The disabled colours are derived from the passed colours instead of the theme greys: the
    // container at 50% alpha and the content at 60%. A disabled primary button therefore still
    // reads as primary. The black 2 dp border is the same in both states.
    Button(
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        shape = RoundedCornerShape(6.dp),
        colors = ButtonDefaults.buttonColors(
            containerColor = containerColor, contentColor = contentColor,
            disabledContainerColor = containerColor.copy(alpha = 0.5f), disabledContentColor = contentColor.copy(alpha = 0.6f),
        ),
        border = BorderStroke(2.dp, Color.Black),
        content = content,
    )
}

/** Outlined button whose border and text take [color]. */
@Composable
fun NeoOutlinedButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    color: Color = MaterialTheme.colorScheme.primary,
    content: @Composable RowScope.() -> Unit,
) {
    // Only contentColor is overridden, so the container keeps the outlined default. The border is
    // built from the same colour, so the text and the outline always match.
    OutlinedButton(
        onClick = onClick,
        modifier = modifier,
        shape = RoundedCornerShape(6.dp),
        border = BorderStroke(2.dp, color),
        colors = ButtonDefaults.outlinedButtonColors(contentColor = color),
        content = content,
    )
}

/** Small filled label: [text] in [contentColor] on [color]. */
@Composable
fun NeoBadge(text: String, color: Color, contentColor: Color = contentColorFor(color)) {
    // The background is applied before the padding, so the colour fills the padded area around the
    // text. maxLines = 1 keeps a long label on a single line.
    Text(
        text,
        modifier = Modifier.background(color, RoundedCornerShape(4.dp)).padding(horizontal = 8.dp, vertical = 3.dp),
        color = contentColor,
        style = MaterialTheme.typography.labelSmall,
        fontWeight = FontWeight.Black,
        maxLines = 1,
    )
}
