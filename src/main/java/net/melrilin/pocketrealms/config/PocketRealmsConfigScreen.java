/*
 * Builds a YACL configuration screen over the shared PocketRealmsConfig instance. Each option
 * reads and writes one public field of that instance through getter and setter lambdas, so
 * on-screen edits change the same object that RealmCommands reads through
 * PocketRealmsConfig.get(). The save callback is PocketRealmsConfig.save, which serialises the
 * instance back to the JSON file. Boolean toggles go through the boolOpt helper, while the theme
 * and the friend cap use their own enum and slider controllers.
 */
package net.melrilin.pocketrealms.config;

import dev.isxander.yacl3.api.ConfigCategory;
import dev.isxander.yacl3.api.Option;
import dev.isxander.yacl3.api.OptionDescription;
import dev.isxander.yacl3.api.OptionGroup;
import dev.isxander.yacl3.api.YetAnotherConfigLib;
import dev.isxander.yacl3.api.controller.BooleanControllerBuilder;
import dev.isxander.yacl3.api.controller.EnumControllerBuilder;
import dev.isxander.yacl3.api.controller.IntegerSliderControllerBuilder;

import java.util.function.Consumer;
import java.util.function.Supplier;

import net.melrilin.pocketrealms.dimension.RealmTheme;
import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

/**
 * Builds the YACL config screen.
 *
 * Categories:
 *   - Player Experience (chat messages and sounds)
 *   - Realm Defaults   (initial state for newly created realms)
 *   - Friends          (visit notifications, cap)
 */
public class PocketRealmsConfigScreen {

    /**
     * The parent screen is passed to generateScreen. Options nest as categories holding named
     * groups holding options, and every binding pairs a reset value with a getter and setter. The
     * reset values match the field initialisers in PocketRealmsConfig, for example true for
     * showRealmNameOnEntry, false for defaultEditModeEnabled and 10 for maxFriendsPerRealm. So
     * resetting an option gives the value a newly created config file would hold.
     */
    public static Screen build(Screen parent) {
        // get() loads the file first if no instance exists yet. Every lambda below captures this
        // one object, so all bindings read and write the instance returned here.
        PocketRealmsConfig cfg = PocketRealmsConfig.get();

        // The theme option cycles through every RealmTheme constant and shows each one's display
        // name in its own colour, with RealmTheme.DEFAULT as the reset value. The friend cap uses
        // a slider from 1 to 50 in steps of 1, the same bounds normalize() clamps to when the file
        // is loaded. Values chosen here and values read from disk therefore share one range, and
        // the slider cannot produce a value that the next load would change.
        return YetAnotherConfigLib.createBuilder()
                .title(Component.literal("Pocket Realms").withStyle(ChatFormatting.GOLD))

                // ── Player Experience ──────────────────────────────────────────
                .category(ConfigCategory.createBuilder()
                        .name(Component.literal("Player Experience"))
                        .tooltip(Component.literal("Settings that affect what you see and hear in-game."))

                        .group(OptionGroup.createBuilder()
                                .name(Component.literal("Messages"))
                                .description(OptionDescription.of(Component.literal(
                                        "Control which chat messages appear when interacting with realms.")))

                                .option(boolOpt(
                                        "Show realm name on entry",
                                        "Display 'Entered your X Pocket Realm!' in chat when teleporting in.\n\n"
                                                + "Turn off for a quieter experience.",
                                        () -> cfg.showRealmNameOnEntry,
                                        v -> cfg.showRealmNameOnEntry = v,
                                        true))

                                .option(boolOpt(
                                        "Show theme name on apply",
                                        "Show a confirmation message in chat when changing wall, floor, ceiling, or shape.\n\n"
                                                + "Useful when starting out, can be disabled once you know the system.",
                                        () -> cfg.showThemeOnApply,
                                        v -> cfg.showThemeOnApply = v,
                                        true))

                                .option(boolOpt(
                                        "Show realm coordinates in chat",
                                        "Append the realm's pocket-dimension coordinates to the entry message.\n\n"
                                                + "Mostly useful for debugging or sharing realm locations.",
                                        () -> cfg.showCoordsInChat,
                                        v -> cfg.showCoordsInChat = v,
                                        false))
                                .build())

                        .group(OptionGroup.createBuilder()
                                .name(Component.literal("Sounds"))
                                .description(OptionDescription.of(Component.literal(
                                        "Audio cues for realm transitions.")))

                                .option(boolOpt(
                                        "Play entry sound",
                                        "Play a chime when teleporting into a realm.",
                                        () -> cfg.playEntrySound,
                                        v -> cfg.playEntrySound = v,
                                        true))

                                .option(boolOpt(
                                        "Play exit sound",
                                        "Play a chime when leaving a realm back to the overworld.",
                                        () -> cfg.playExitSound,
                                        v -> cfg.playExitSound = v,
                                        true))
                                .build())
                        .build())

                // ── Realm Defaults ─────────────────────────────────────────────
                .category(ConfigCategory.createBuilder()
                        .name(Component.literal("Realm Defaults"))
                        .tooltip(Component.literal(
                                "Defaults applied when generating new realms.\n"
                                        + "Does not affect existing realms."))

                        .group(OptionGroup.createBuilder()
                                .name(Component.literal("Generation"))
                                .description(OptionDescription.of(Component.literal(
                                        "Initial state of newly created realms. "
                                                + "Existing realms keep their own settings.")))

                                .option(boolOpt(
                                        "Lights on by default",
                                        "New realms generate with hanging lanterns at each corner.\n\n"
                                                + "Toggle off if you prefer to add your own lighting.",
                                        () -> cfg.defaultLightsEnabled,
                                        v -> cfg.defaultLightsEnabled = v,
                                        true))

                                .option(boolOpt(
                                        "Edit mode on by default",
                                        "New realms allow breaking structural blocks (walls, floor, ceiling) immediately.\n\n"
                                                + "Default is off — protects against accidental damage. Toggle in the "
                                                + "Room Customizer to break structural blocks.",
                                        () -> cfg.defaultEditModeEnabled,
                                        v -> cfg.defaultEditModeEnabled = v,
                                        false))

                                .option(Option.<RealmTheme>createBuilder()
                                        .name(Component.literal("Default theme"))
                                        .description(OptionDescription.of(Component.literal(
                                                "The corner-block + lighting style applied to new realms.\n\n"
                                                        + "DEFAULT — Spruce + lanterns\n"
                                                        + "NETHER — Basalt + soul lanterns\n"
                                                        + "END — Purpur + end rods\n"
                                                        + "OCEAN — Prismarine + sea lanterns\n"
                                                        + "NATURE — Oak + lanterns")))
                                        .binding(RealmTheme.DEFAULT,
                                                () -> cfg.defaultTheme,
                                                v -> cfg.defaultTheme = v)
                                        .controller(opt -> EnumControllerBuilder.create(opt)
                                                .enumClass(RealmTheme.class)
                                                .formatValue(theme -> Component.literal(theme.getDisplayName())
                                                        .withStyle(theme.getColor())))
                                        .build())
                                .build())
                        .build())

                // ── Friends ────────────────────────────────────────────────────
                .category(ConfigCategory.createBuilder()
                        .name(Component.literal("Friends"))
                        .tooltip(Component.literal("Behavior of the friend system."))

                        .group(OptionGroup.createBuilder()
                                .name(Component.literal("Notifications"))
                                .option(boolOpt(
                                        "Notify owner on friend visit",
                                        "Send a chat message to the realm owner when a friend uses "
                                                + "/realm visit to enter.\n\n"
                                                + "Owner only sees this if online.",
                                        () -> cfg.notifyOwnerOnFriendVisit,
                                        v -> cfg.notifyOwnerOnFriendVisit = v,
                                        true))
                                .build())

                        .group(OptionGroup.createBuilder()
                                .name(Component.literal("Limits"))
                                .description(OptionDescription.of(Component.literal(
                                        "Server-side caps. Existing friend lists over the limit aren't "
                                                + "pruned automatically.")))

                                .option(Option.<Integer>createBuilder()
                                        .name(Component.literal("Max friends per realm"))
                                        .description(OptionDescription.of(Component.literal(
                                                "Cap the number of friends a single realm can have.\n\n"
                                                        + "Default 10. Range 1–50.\n\n"
                                                        + "Lowering this won't kick existing friends, only "
                                                        + "blocks new adds beyond the cap.")))
                                        .binding(10,
                                                () -> cfg.maxFriendsPerRealm,
                                                v -> cfg.maxFriendsPerRealm = v)
                                        .controller(opt -> IntegerSliderControllerBuilder.create(opt)
                                                .range(1, 50)
                                                .step(1))
                                        .build())
                                .build())
                        .build())

                .save(PocketRealmsConfig::save)
                .build()
                .generateScreen(parent);
    }

    /** Builds a boolean toggle option bound to the given getter/setter. */
    private static Option<Boolean> boolOpt(String name, String desc,
                                           Supplier<Boolean> getter,
                                           Consumer<Boolean> setter,
                                           boolean defaultValue) {
        // Builds one on/off option from plain strings, so each toggle needs only a label, a
        // description, a field getter and setter, and a reset value. The label and description are
        // wrapped as literal text components, so they show exactly as written.
        MutableComponent descComp = Component.literal(desc);
        // getter::get and setter::accept adapt the java.util.function Supplier and Consumer to the
        // functional types that binding expects. BooleanControllerBuilder::create is the
        // controller factory, giving each option a plain boolean toggle. defaultValue becomes the
        // reset value, for example true for 'Play entry sound' and false for 'Show realm
        // coordinates in chat'.
        return Option.<Boolean>createBuilder()
                .name(Component.literal(name))
                .description(OptionDescription.of(descComp))
                .binding(defaultValue, getter::get, setter::accept)
                .controller(BooleanControllerBuilder::create)
                .build();
    }
}
