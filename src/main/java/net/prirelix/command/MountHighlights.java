package net.prirelix.command;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.world.entity.LivingEntity;
import net.prirelix.util.CommandHighlighted;

/**
 * Per-admin glow highlights on mounts, held weakly so a mount that is unloaded and collected drops
 * out of the map without a call to remove.
 */
public final class MountHighlights {
    private static final String SAVED_MARKER = "prirelix.command_highlight";

    private static final class Mark {
        private final Set<UUID> admins = new HashSet<>();
        /**
         * Counts down once per server tick; 600 ticks is 30 seconds at 20 ticks per second.
         */
        private int ticks = 20 * 30;
    }

    private final WeakHashMap<LivingEntity, Mark> marks = new WeakHashMap<>();

    /**
     * Add an admin as observer of an entity's glow. Named mounts and mounts
     * that already glow for another reason are left alone; the glow stays on
     * the mount for 30 seconds.
     */
    public void add(LivingEntity mount, UUID admin) {
        if (mount.hasCustomName())
            return;

        Mark mark = marks.get(mount);
        if (mark == null) {
            // Only a fresh mark checks for an existing glow; once marked, the mount glows because
            // of the mark, so later admins still join it.
            if (mount.isCurrentlyGlowing())
                return;
            mark = new Mark();
            marks.put(mount, mark);
            ((CommandHighlighted) mount).prirelix$setCommandHighlighted(true);
        }

        mark.admins.add(admin);
        // Each add restarts the 30 second window for every admin watching this mount.
        mark.ticks = 20 * 30;
    }

    /** Drops an admin from every mark; marks with no admins left are cleared. */
    public void remove(UUID admin) {
        Iterator<Map.Entry<LivingEntity, Mark>> it = marks.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<LivingEntity, Mark> entry = it.next();
            entry.getValue().admins.remove(admin);
            if (entry.getValue().admins.isEmpty()) {
                clearMark(entry.getKey());
                // Removing through the iterator avoids a ConcurrentModificationException while
                // walking the map.
                it.remove();
            }
        }
    }

    /** Clears the highlight of a single mount, if it is marked. */
    public void remove(LivingEntity entity) {
        if (marks.remove(entity) != null) {
            clearMark(entity);
        }
    }

    /** Clean up our tag and glow after save/load. */
    public static void onLoad(LivingEntity entity) {
        // A mount saved while marked comes back carrying this tag and its glow, so both are
        // dropped when it loads.
        if (entity.entityTags().contains(SAVED_MARKER)) {
            entity.setGlowingTag(false);
            entity.removeTag(SAVED_MARKER);
        }
    }

    private static void clearMark(LivingEntity entity) {
        ((CommandHighlighted) entity).prirelix$setCommandHighlighted(false);
    }

    /** Run glows down and drop mounts that got named, died or were removed. */
    public void tick() {
        Iterator<Map.Entry<LivingEntity, Mark>> it = marks.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<LivingEntity, Mark> entry = it.next();
            LivingEntity entity = entry.getKey();
            // The countdown runs first, so a mount that is still valid loses one tick per call;
            // the name, death and removal checks end the glow early.
            if (--entry.getValue().ticks <= 0 || entity.hasCustomName() || !entity.isAlive() || entity.isRemoved()) {
                clearMark(entity);
                it.remove();
            }
        }
    }

    /** Clears all marks. */
    public void clear() {
        // Glows are cleared before the map is emptied, since afterwards no mounts are left to
        // clear.
        marks.keySet().forEach(MountHighlights::clearMark);
        marks.clear();
    }
}
