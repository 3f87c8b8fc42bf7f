/*
 * Holds fixed sample content for the Radiant button, row, column, card and icon components, each
 * stored as a lambda built by a_2.b0 from a numeric key and false. Every lambda takes a scope
 * value, a g_2 composer and an Int, tests bits of that Int, and then either builds hard-coded
 * Config and UiComponent values and calls a Radiant component, or calls composer.F() and builds
 * nothing. Some lambdas are passed as the content of others: the card and icon samples place
 * lambda_1 inside a RadiantCard, and RadiantCardKt.lambda_5 nests lambda_1, lambda_3 and lambda_4,
 * with lambda_3 in turn nesting the empty lambda_2. Every click handler here only prints a line to
 * standard output.
 */
package com.valvilio.rewards.radiant.uikitcore.component

import ap.a_2
import c0.f_2
import com.valvilio.rewards.radiant.uikitcore.model.UiButtonData
import com.valvilio.rewards.radiant.uikitcore.model.UiContainerData
import com.valvilio.rewards.radiant.uikitcore.model.UiData
import com.valvilio.rewards.radiant.uikitcore.model.UiIconData
import com.valvilio.rewards.radiant.uikitrepository.model.ButtonType
import com.valvilio.rewards.radiant.uikitrepository.model.Config
import com.valvilio.rewards.radiant.uikitrepository.model.Constraint
import com.valvilio.rewards.radiant.uikitrepository.model.ContentAlign
import com.valvilio.rewards.radiant.uikitrepository.model.ContentSizing
import com.valvilio.rewards.radiant.uikitrepository.model.Effect
import com.valvilio.rewards.radiant.uikitrepository.model.Font
import com.valvilio.rewards.radiant.uikitrepository.model.Padding
import com.valvilio.rewards.radiant.uikitrepository.model.Size
import com.valvilio.rewards.radiant.uikitrepository.model.TextProperty
import com.valvilio.rewards.radiant.uikitrepository.model.Token
import com.valvilio.rewards.radiant.uikitrepository.model.UiComponent
import com.valvilio.rewards.radiant.uikitrepository.model.Variant
import d00.l_2
import f0.o2_2
import f0.y0_2
import i0.g_2
import p00.q_2
import t0.h_2
import xo.d_2
import z.h0_2
import z.j_2
import z.m0_2
import z.r_2

// Sample content lambdas used to preview the Radiant components.
object ComposableSingletons {
  /**
   * Button samples: lambda_1 places three buttons on a j_2 receiver, and lambda_2 shows lambda_1
   * inside a card and then adds a fourth, tertiary button on an r_2 receiver.
   */
  object RadiantButtonKt {
    internal val lambda_1: q_2<j_2, g_2, Int, l_2> =  a_2.b0(715377626, false) {
            it: j_2, composer: g_2, changed: Int ->
        var segModifier = changed
        // Only when bits 0xe of changed are all clear is a value merged in: 4 if composer.N(it)
        // returns true, else 2. For example, changed = 0 gives 4 or 2, while changed = 18 has bit
        // 2 set in 0xe and stays 18.
        if ((changed and 0xe) == 0) segModifier = changed or (if (composer.N(it)) 4 else 2)
        // 0x5b keeps bits 0, 1, 3, 4 and 6. With changed = 0, segModifier is 4 or 2, so the masked
        // value is 0 or 2, never 18, and the body runs without consulting j(). With changed = 18
        // the masked value is 18, so the body runs only if composer.j() returns false.
        if ((segModifier and 0x5b) != 18 || !composer.j()) {
    // The secondary button is anchored RIGHT and BOTTOM with 8.0 margins and is the only one of
    // the three given a CENTER ContentAlign.
    val secondaryConstraint = Constraint("RIGHT", "BOTTOM", rightMargin = 8.0, bottomMargin = 8.0)
    val secondaryAlign = ContentAlign("CENTER")
    val secondaryPadding = Padding(12, 12, 10, 8)
    // White fill with purple content here; the primary button below swaps these two tokens, using
    // purple fill and white content.
    val secondaryFill = Token("#ffffff")
    val secondaryFont = Font(16, "RakutenSansAppUI", weight = "semibold", lineHeight = 24)
    val secondaryText = TextProperty(secondaryFont)
    val secondaryContent = Token("#8529cd")
    val secondaryEffect = Effect(24, "DROP_SHADOW")
    val secondaryConfig = Config(
        contentColor = secondaryContent,
        fillColor = secondaryFill,
        textProperty = secondaryText,
        effect = secondaryEffect,
        padding = secondaryPadding,
        alignment = secondaryAlign,
        constraint = secondaryConstraint
    )
    // scope = it hands the lambda's j_2 receiver to the component; the card components in this
    // file are built without a scope.
    val secondaryComponent = UiComponent(config = secondaryConfig, scope = it)
    val secondaryData = UiButtonData(
        text = "Radiant Secondary Button",
        onClicked = {
            println(" Button Clicked ")
        }
    )
    // The same stable value is passed to all three RadiantButton calls in this lambda.
    val stable = UiComponent.`$stable`
    RadiantButton(secondaryComponent, UiData(button = secondaryData), composer, stable)
    // Against the secondary button, the primary one is anchored LEFT and TOP, has a 16 font size
    // raised to 18, a third padding value of 8 instead of 10, and no alignment entry in its
    // Config.
    val primaryConstraint = Constraint("LEFT", "TOP", leftMargin = 8.0, topMargin = 8.0)
    val primaryPadding = Padding(12, 12, 8, 8)
    val primaryFill = Token("#8529cd")
    val primaryFont = Font(18, "RakutenSansAppUI", weight = "semibold", lineHeight = 24)
    val primaryText = TextProperty(primaryFont)
    val primaryContent = Token("#ffffff")
    val primaryEffect = Effect(24, "DROP_SHADOW")
    val primaryConfig = Config(
        contentColor = primaryContent,
        fillColor = primaryFill,
        textProperty = primaryText,
        effect = primaryEffect,
        padding = primaryPadding,
        constraint = primaryConstraint
    )
    val primaryComponent = UiComponent(config = primaryConfig, scope = it)
    val primaryData = UiButtonData(
        text = "Radiant Primary Button",
        onClicked = {
            println(" Button Clicked ")
        }
    )
    RadiantButton(primaryComponent, UiData(button = primaryData), composer, stable)
    // LEFTANDRIGHT pairs with equal 8.0 margins on both sides; the 64.0 top margin differs from
    // the 8.0 used by the primary button, which has the same TOP anchor.
    val fullWidthConstraint = Constraint(
        "LEFTANDRIGHT", "TOP",
        leftMargin = 8.0, rightMargin = 8.0, topMargin = 64.0
    )
    val fullWidthPadding = Padding(12, 12, 8, 8)
    val fullWidthFill = Token("#8529cd")
    val fullWidthFont = Font(18, "RakutenSansAppUI", weight = "semibold", lineHeight = 24)
    // Text alignment RIGHT here agrees with the RIGHT ContentAlign two lines down, and this Config
    // alone among the three sets type to "string".
    val fullWidthText = TextProperty(fullWidthFont, textAlignment = "RIGHT")
    val fullWidthAlign = ContentAlign("RIGHT")
    val fullWidthContent = Token("#ffffff")
    val fullWidthEffect = Effect(24, "DROP_SHADOW")
    val fullWidthConfig = Config(
        type = "string",
        contentColor = fullWidthContent,
        fillColor = fullWidthFill,
        textProperty = fullWidthText,
        effect = fullWidthEffect,
        padding = fullWidthPadding,
        alignment = fullWidthAlign,
        constraint = fullWidthConstraint
    )
    val fullWidthComponent = UiComponent(config = fullWidthConfig, scope = it)
    val fullWidthData = UiButtonData(
        text = "Radiant Full width Button",
        onClicked = {
            println(" Button Clicked ")
        }
    )
    RadiantButton(fullWidthComponent, UiData(button = fullWidthData), composer, stable)
}else {
                    // Reached only when the check above fails, i.e. masked bits equal 18 and
                    // composer.j() returns true; no components are built in that case.
                    composer.F()
                }
} as q_2<j_2, g_2, Int, l_2>


    /**
     * 0x51 keeps bits 0, 4 and 6. changed = 16 masks to 16, so the body runs only if j() returns
     * false; changed = 17 masks to 17 and the body always runs. No N() merge is done for this r_2
     * receiver.
     */
    internal val lambda_2: q_2<r_2, g_2, Int, l_2> =  a_2.b0(-1717008453, false) {
            it: r_2, composer: g_2, changed: Int ->
        if ((changed and 0x51) != 16 || !composer.j()) {
    val cardEffect = Effect(8, "DROP_SHADOW")
    val cardConfig = Config(ratio = "3_2", effect = cardEffect)
    val cardComponent = UiComponent(config = cardConfig)
    val stable = UiComponent.`$stable`
    // The card gets lambda_1 as its content, so the three buttons above appear inside it. Its
    // flags are stable with 0x180 added, and the final argument is 2, the value used in this file
    // wherever the second argument is null.
    RadiantCard(cardComponent, null, lambda_1, composer, stable or 0x180, 2)
    // The tertiary button has ButtonType tertiary and small, HUG sizing on both axes, no
    // constraint and no contentColor, unlike the three buttons in lambda_1.
    val buttonType = ButtonType("tertiary", "small")
    val sizing = ContentSizing("HUG", "HUG")
    val padding = Padding(12, 12, 8, 8)
    val fill = Token("#ffffff")
    val font = Font(14, "RakutenSansAppUI", weight = "semibold", lineHeight = 20)
    val text = TextProperty(font)
    val effect = Effect(24, "DROP_SHADOW")
    val config = Config(
        type = "button",
        fillColor = fill,
        textProperty = text,
        buttonType = buttonType,
        effect = effect,
        padding = padding,
        sizing = sizing
    )
    // Here it is the r_2 receiver, so this button is scoped differently from the buttons placed
    // inside the card.
    val component = UiComponent(config = config, scope = it)
    val data = UiButtonData(
        text = "Radiant Tertiary Button ",
        onClicked = {
            println(" Button Clicked ")
        }
    )
    RadiantButton(component, UiData(button = data), composer, stable)
}else {
                    composer.F()
                }
} as q_2<r_2, g_2, Int, l_2>

  }

  /**
   * Row sample: one icon followed by two texts, all on an h0_2 receiver.
   */
  object RadiantRowKt {
    internal val lambda_1: q_2<h0_2, g_2, Int, l_2> =  a_2.b0(1565674365, false) {
            it: h0_2, composer: g_2, changed: Int ->
        if ((changed and 0x51) != 16 || !composer.j()) {
    // h_2.a_2.a serves as the base value that every modifier in this lambda is built from.
    val modifier = h_2.a_2.a
    // m0_2.g is applied with 16f first, then m0_2.h wraps the result.
    val iconModifier = m0_2.h(m0_2.g(modifier, 16f))
    // The icon value comes from c1.s_2.b applied to d_2.l(), with "cash back inverse" as the
    // second argument.
    y0_2.a(
        c1.s_2.b(d_2.l(), composer),
        "cash back inverse",
        iconModifier,
        0L,
        composer,
        440,
        8,
    )
    // Both texts pass spacing as the first float to vt.b.M0 and 0.0f for the other three, each
    // with trailing value 14.
    val spacing = 8f
    o2_2.b(
        "Merchant Name",
        vt.b.M0(modifier, spacing, 0.0f, 0.0f, 0.0f, 14),
        0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, null, null,
        composer, 54, 0, 65532,
    )
    o2_2.b(
        "Merchant Description",
        vt.b.M0(modifier, spacing, 0.0f, 0.0f, 0.0f, 14),
        0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, null, null,
        composer, 54, 0, 65532,
    )
}else {
                    composer.F()
                }
} as q_2<h0_2, g_2, Int, l_2>

  }

  /**
   * Column sample: the same two texts as the row sample, without the icon, and passing spacing as
   * both of the first two floats to vt.b.M0 with trailing value 12.
   */
  object RadiantColumnKt {
    internal val lambda_1: q_2<r_2, g_2, Int, l_2> =  a_2.b0(-1160114617, false) {
            it: r_2, composer: g_2, changed: Int ->
        if ((changed and 0x51) != 16 || !composer.j()) {
    val modifier = h_2.a_2.a
    val spacing = 8f
    o2_2.b(
        "Merchant Name",
        vt.b.M0(modifier, spacing, spacing, 0.0f, 0.0f, 12),
        0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, null, null,
        composer, 54, 0, 65532,
    )
    o2_2.b(
        "Merchant Description",
        vt.b.M0(modifier, spacing, spacing, 0.0f, 0.0f, 12),
        0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, null, null,
        composer, 54, 0, 65532,
    )
}else {
                    composer.F()
                }
} as q_2<r_2, g_2, Int, l_2>

  }

  /**
   * Card samples: lambda_1 and lambda_4 hold two-text card contents, lambda_2 is an empty content,
   * lambda_3 wraps lambda_2 in a small grey card, and lambda_5 arranges them.
   */
  object RadiantCardKt {
    internal val lambda_1: q_2<j_2, g_2, Int, l_2> =  a_2.b0(-1202077990, false) {
            it: j_2, composer: g_2, changed: Int ->
        var segModifier = changed
        if ((changed and 0xe) == 0) segModifier = changed or (if (composer.N(it)) 4 else 2)
        if ((segModifier and 0x5b) != 18 || !composer.j()) {
    val modifier = h_2.a_2.a
    // it.b places the tag using t0.a_2.a_3.b, while the description below uses t0.a_2.a_3.j, so
    // the two texts get different placement values.
    val tagAligned = it.b(modifier, t0.a_2.a_3.b)
    val spacing = 8f
    val tagModifier = vt.b.M0(tagAligned, spacing, spacing, 0.0f, 0.0f, 12)
    // Both texts wrap their modifier the same way, first ip.g_2.n with a y0.s_2 value and
    // f_2.a(spacing), then vt.b.J0 with spacing; the tag uses y0.s_2.d and y0.s_2.h where the
    // description uses y0.s_2.g and y0.s_2.e.
    o2_2.b(
        "Primary Tag",
        vt.b.J0(ip.g_2.n(tagModifier, y0.s_2.d, f_2.a(spacing)), spacing),
        y0.s_2.h, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, null, null,
        composer, 390, 0, 65528
    )
    o2_2.b(
        "Merchant Description",
        vt.b.J0(
            ip.g_2.n(
                vt.b.M0(it.b(modifier, t0.a_2.a_3.j), 0.0f, 0.0f, spacing, spacing, 3),
                y0.s_2.g,
                f_2.a(spacing)
            ),
            spacing
        ),
        y0.s_2.e, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, null, null,
        composer, 390, 0, 65528
    )
}else {
                    composer.F()
                }
} as q_2<j_2, g_2, Int, l_2>


    /**
     * This content places nothing. It calls composer.F() only when the 0x51 bits of changed equal
     * 16 and j() returns true; for any other input, such as changed = 0, it returns without any
     * call.
     */
    internal val lambda_2: q_2<j_2, g_2, Int, l_2> =  a_2.b0(-863669058, false) {
            it: j_2, composer: g_2, changed: Int ->
        if ((changed and 0x51) == 16 && composer.j()) {
                    composer.F()
                }
} as q_2<j_2, g_2, Int, l_2>


    /**
     * A grey card with FILL and FIXED sizing and Size(9.0, 10.0), whose content is the empty
     * lambda_2.
     */
    internal val lambda_3: q_2<r_2, g_2, Int, l_2> =  a_2.b0(1039064543, false) {
            it: r_2, composer: g_2, changed: Int ->
        if ((changed and 0x51) != 16 || !composer.j()) {
    val sizing = ContentSizing("FILL", "FIXED")
    val size = Size(9.0, 10.0)
    val fill = Token("#b9b9b9")
    val config = Config(fillColor = fill, sizing = sizing, size = size)
    RadiantCard(
        UiComponent(config = config),
        null,
        lambda_2,
        composer,
        UiComponent.`$stable` or 0x180,
        2
    )
}else {
                    composer.F()
                }
} as q_2<r_2, g_2, Int, l_2>


    /**
     * Same structure as lambda_1, but the texts are placed with a_3.d and a_3.h and the spacing
     * sits in different float slots of vt.b.M0, with trailing values 9 and 6.
     */
    internal val lambda_4: q_2<j_2, g_2, Int, l_2> =  a_2.b0(-856860143, false) {
            it: j_2, composer: g_2, changed: Int ->
        var segModifier = changed
        if ((changed and 0xe) == 0) segModifier = changed or (if (composer.N(it)) 4 else 2)
        if ((segModifier and 0x5b) != 18 || !composer.j()) {
    val modifier = h_2.a_2.a
    val tagAligned = it.b(modifier, t0.a_2.a_3.d)
    val spacing = 8f
    val tagModifier = vt.b.M0(tagAligned, 0.0f, spacing, spacing, 0.0f, 9)
    o2_2.b(
        "Primary Tag",
        vt.b.J0(ip.g_2.n(tagModifier, y0.s_2.d, f_2.a(spacing)), spacing),
        y0.s_2.h, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, null, null,
        composer, 390, 0, 65528
    )
    o2_2.b(
        "Merchant Description",
        vt.b.J0(
            ip.g_2.n(
                vt.b.M0(it.b(modifier, t0.a_2.a_3.h), spacing, 0.0f, 0.0f, spacing, 6),
                y0.s_2.g,
                f_2.a(spacing)
            ),
            spacing
        ),
        y0.s_2.e, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, null, null,
        composer, 390, 0, 65528
    )
}else {
                    composer.F()
                }
} as q_2<j_2, g_2, Int, l_2>


    /**
     * Three pieces in order: a white card holding lambda_1, a column holding lambda_3, and a
     * blue-bordered card holding lambda_4.
     */
    internal val lambda_5: q_2<r_2, g_2, Int, l_2> =  a_2.b0(705794875, false) {
            it: r_2, composer: g_2, changed: Int ->
        if ((changed and 0x51) != 16 || !composer.j()) {
    val variant = Variant("Rect")
    val constraint = Constraint("LEFT", "TOP", leftMargin = 0.0, topMargin = 0.0)
    val padding = Padding(8, 8, 12, 12)
    val fill = Token("#ffffff")
    val border = Token("#0a164626")
    val effect = Effect(12, "DROP_SHADOW")
    val config = Config(
        variant = variant,
        borderColor = border,
        borderStrokes = 1,
        fillColor = fill,
        ratio = "3_2",
        effect = effect,
        padding = padding,
        constraint = constraint
    )
    val component = UiComponent(config = config)
    // Because a UiData with container data is passed here, the final RadiantCard argument is 0
    // rather than the 2 used with a null second argument.
    val containerData = UiContainerData(
        onClicked = {
            println(" Card Clicked ")
        }
    )
    val stable = UiComponent.`$stable`
    RadiantCard(component, UiData(container = containerData), lambda_1, composer, stable or 0x180, 0)
    // The column uses FILL and FIXED sizing with Size(329.0, 30.0) and spacing 4, and its only
    // content is the grey card built by lambda_3.
    val columnPadding = Padding(0, 0, 4, 4)
    val columnAlign = ContentAlign("LEFT", "CENTER")
    val columnSizing = ContentSizing("FILL", "FIXED")
    val columnSize = Size(329.0, 30.0)
    val columnConfig = Config(
        padding = columnPadding,
        alignment = columnAlign,
        sizing = columnSizing,
        size = columnSize,
        spacing = 4
    )
    RadiantColumn(UiComponent(config = columnConfig), null, lambda_3, composer, stable or 0x180, 2)
    // Against the first card, this one uses ratio "1_91_1" instead of "3_2", an Effect built from
    // 24 alone with no type string, a blue border of 2 strokes, and container data that also sets
    // highLightedText.
    val borderedVariant = Variant("Rect")
    val borderedConstraint = Constraint("LEFT", "TOP", leftMargin = 0.0, topMargin = 0.0)
    val borderedPadding = Padding(8, 8, 12, 12)
    val borderedFill = Token("#ffffff")
    val borderedBorder = Token("#0000FF")
    val borderedEffect = Effect(24)
    val borderedConfig = Config(
        variant = borderedVariant,
        borderColor = borderedBorder,
        borderStrokes = 2,
        fillColor = borderedFill,
        ratio = "1_91_1",
        effect = borderedEffect,
        padding = borderedPadding,
        constraint = borderedConstraint
    )
    val borderedComponent = UiComponent(config = borderedConfig)
    val borderedData = UiContainerData(
        onClicked = {
            println(" Card Clicked ")
        }, highLightedText = "#FF00FF"
    )
    RadiantCard(borderedComponent, UiData(container = borderedData), lambda_4, composer, stable or 0x180, 0)
}else {
                    composer.F()
                }
} as q_2<r_2, g_2, Int, l_2>

  }

  /**
   * Icon samples: lambda_1 places four corner icons, lambda_2 places two icons on an h0_2 row
   * receiver, and lambda_3 shows lambda_1 in a card and lambda_2 in a row.
   */
  object RadiantIconKt {
    internal val lambda_1: q_2<j_2, g_2, Int, l_2> =  a_2.b0(-1115952646, false) {
            it: j_2, composer: g_2, changed: Int ->
        var segModifier = changed
        if ((changed and 0xe) == 0) segModifier = changed or (if (composer.N(it)) 4 else 2)
        if ((segModifier and 0x5b) != 18 || !composer.j()) {
    // The four icons share Size(52.0, 52.0) and padding 8 on every side and take one corner each:
    // LEFT/TOP, RIGHT/TOP, LEFT/BOTTOM and RIGHT/BOTTOM, always with 8.0 margins.
    val cashBackConstraint = Constraint("LEFT", "TOP", leftMargin = 8.0, topMargin = 8.0)
    val cashBackPadding = Padding(8, 8, 8, 8)
    val cashBackFill = Token("#ffffff")
    val cashBackEffect = Effect(16, "DROP_SHADOW")
    val cashBackContent = Token("#e80c5b")
    val cashBackSize = Size(52.0, 52.0)
    val cashBackConfig = Config(
        type = "icon",
        icon = "CashBack-Inverse",
        contentColor = cashBackContent,
        fillColor = cashBackFill,
        effect = cashBackEffect,
        padding = cashBackPadding,
        size = cashBackSize,
        constraint = cashBackConstraint
    )
    val cashBackComponent = UiComponent(config = cashBackConfig, scope = it)
    // Both leading UiIconData arguments repeat the icon name that is also set as Config.icon.
    val cashBackData = UiIconData(
        "CashBack-Inverse", "CashBack-Inverse",
        onClicked = {
            println(" Icon Clicked ")
        }
    )
    val stable = UiComponent.`$stable`
    RadiantIcon(cashBackComponent, UiData(tappableIcon = cashBackData), composer, stable)
    // The second icon adds the "round" variant and uses a green fill with yellow content, and it
    // has no border.
    val androidVariant = Variant("round")
    val androidConstraint = Constraint("RIGHT", "TOP", rightMargin = 8.0, topMargin = 8.0)
    val androidPadding = Padding(8, 8, 8, 8)
    val androidFill = Token("#00ff00")
    val androidContent = Token("#ffff00")
    val androidEffect = Effect(16, "DROP_SHADOW")
    val androidSize = Size(52.0, 52.0)
    val androidConfig = Config(
        type = "icon",
        icon = "Android",
        variant = androidVariant,
        contentColor = androidContent,
        fillColor = androidFill,
        effect = androidEffect,
        padding = androidPadding,
        size = androidSize,
        constraint = androidConstraint
    )
    val androidComponent = UiComponent(config = androidConfig, scope = it)
    val androidData = UiIconData(
        "Android", "Android",
        onClicked = {
            println(" Icon Clicked ")
        }
    )
    RadiantIcon(androidComponent, UiData(tappableIcon = androidData), composer, stable)
    // The third icon has a 2-stroke border and no variant.
    val googleConstraint = Constraint("LEFT", "BOTTOM", leftMargin = 8.0, bottomMargin = 8.0)
    val googlePadding = Padding(8, 8, 8, 8)
    val googleFill = Token("#ffffff")
    val googleBorder = Token("#e80c5b")
    val googleEffect = Effect(8, "DROP_SHADOW")
    val googleContent = Token("#29296e")
    val googleSize = Size(52.0, 52.0)
    val googleConfig = Config(
        type = "icon",
        icon = "Google",
        borderColor = googleBorder,
        borderStrokes = 2,
        contentColor = googleContent,
        fillColor = googleFill,
        effect = googleEffect,
        padding = googlePadding,
        size = googleSize,
        constraint = googleConstraint
    )
    val googleComponent = UiComponent(config = googleConfig, scope = it)
    val googleData = UiIconData(
        "Google", "Google",
        onClicked = {
            println(" Icon Clicked ")
        }
    )
    RadiantIcon(googleComponent, UiData(tappableIcon = googleData), composer, stable)
    // The fourth icon combines the "round" variant with a 2-stroke border whose token matches its
    // content color.
    val bonusVariant = Variant("round")
    val bonusConstraint = Constraint("RIGHT", "BOTTOM", rightMargin = 8.0, bottomMargin = 8.0)
    val bonusPadding = Padding(8, 8, 8, 8)
    val bonusFill = Token("#ffffff")
    val bonusBorder = Token("#480081")
    val bonusEffect = Effect(8, "DROP_SHADOW")
    val bonusContent = Token("#480081")
    val bonusSize = Size(52.0, 52.0)
    val bonusConfig = Config(
        type = "icon",
        icon = "Cash-Bonus",
        variant = bonusVariant,
        borderColor = bonusBorder,
        borderStrokes = 2,
        contentColor = bonusContent,
        fillColor = bonusFill,
        effect = bonusEffect,
        padding = bonusPadding,
        size = bonusSize,
        constraint = bonusConstraint
    )
    val bonusComponent = UiComponent(config = bonusConfig, scope = it)
    val bonusData = UiIconData(
        "Cash-Bonus", "Cash-Bonus",
        onClicked = {
            println(" Icon Clicked ")
        }
    )
    RadiantIcon(bonusComponent, UiData(tappableIcon = bonusData), composer, stable)
}else {
                    composer.F()
                }
} as q_2<j_2, g_2, Int, l_2>


    /**
     * The two row icons set no constraint, unlike the four corner icons in lambda_1.
     */
    internal val lambda_2: q_2<h0_2, g_2, Int, l_2> =  a_2.b0(2102661463, false) {
            it: h0_2, composer: g_2, changed: Int ->
        var segModifier = changed
        if ((changed and 0xe) == 0) segModifier = changed or (if (composer.N(it)) 4 else 2)
        if ((segModifier and 0x5b) != 18 || !composer.j()) {
    val hotDealsPadding = Padding(8, 8, 8, 8)
    val hotDealsFill = Token("#f4f3fe")
    val hotDealsEffect = Effect(16, "DROP_SHADOW")
    val hotDealsContent = Token("#e80c5b")
    val hotDealsSize = Size(52.0, 52.0)
    val hotDealsConfig = Config(
        type = "icon",
        icon = "Hot-Deals",
        contentColor = hotDealsContent,
        fillColor = hotDealsFill,
        effect = hotDealsEffect,
        padding = hotDealsPadding,
        size = hotDealsSize
    )
    val hotDealsComponent = UiComponent(config = hotDealsConfig, scope = it)
    val hotDealsData = UiIconData(
        "Hot-Deals", "Hot-Deals",
        onClicked = {
            println(" Icon Clicked ")
        }
    )
    val stable = UiComponent.`$stable`
    RadiantIcon(hotDealsComponent, UiData(tappableIcon = hotDealsData), composer, stable)
    val instagramPadding = Padding(8, 8, 8, 8)
    val instagramFill = Token("#b9b9b9")
    val instagramEffect = Effect(16, "DROP_SHADOW")
    val instagramContent = Token("#e80c5b")
    // This icon sets a borderColor without borderStrokes, while the bordered icons in lambda_1
    // pass 2.
    val instagramBorder = Token("#dddddd")
    val instagramSize = Size(52.0, 52.0)
    val instagramConfig = Config(
        type = "icon",
        icon = "Instagram",
        borderColor = instagramBorder,
        contentColor = instagramContent,
        fillColor = instagramFill,
        effect = instagramEffect,
        padding = instagramPadding,
        size = instagramSize
    )
    val instagramComponent = UiComponent(config = instagramConfig, scope = it)
    val instagramData = UiIconData(
        "Instagram", "Instagram",
        onClicked = {
            println(" Icon Clicked ")
        }
    )
    RadiantIcon(instagramComponent, UiData(tappableIcon = instagramData), composer, stable)
}else {
                    composer.F()
                }
} as q_2<h0_2, g_2, Int, l_2>


    /**
     * The card holds lambda_1's four corner icons; the row after it uses padding 8, LEFT/CENTER
     * alignment and spacing 8, and holds lambda_2's two icons.
     */
    internal val lambda_3: q_2<r_2, g_2, Int, l_2> =  a_2.b0(791920219, false) {
            it: r_2, composer: g_2, changed: Int ->
        if ((changed and 0x51) != 16 || !composer.j()) {
    val cardEffect = Effect(8, "DROP_SHADOW")
    val cardConfig = Config(ratio = "3_2", effect = cardEffect)
    val cardComponent = UiComponent(config = cardConfig)
    val stable = UiComponent.`$stable`
    RadiantCard(cardComponent, null, lambda_1, composer, stable or 0x180, 2)
    val rowPadding = Padding(8, 8, 8, 8)
    val rowAlign = ContentAlign("LEFT", "CENTER")
    val rowConfig = Config(padding = rowPadding, alignment = rowAlign, spacing = 8)
    RadiantRow(UiComponent(config = rowConfig), null, lambda_2, composer, stable or 0x180, 2)
}else {
                    composer.F()
                }
} as q_2<r_2, g_2, Int, l_2>

  }
}
