// Stand-in for Minecraft's Entity: identity, level, position, facing and movement.
package net.minecraft.world.entity;

import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.portal.TeleportTransition;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private final UUID uuid;
    private final Component name;
    private Level level;
    private Vec3 position = Vec3.ZERO;
    private Vec3 deltaMovement = Vec3.ZERO;
    private float yRot, xRot;
    private boolean shiftKeyDown;

    protected Entity(UUID uuid, Component name, Level level) {
        this.uuid = uuid;
        this.name = name;
        this.level = level;
    }

    public UUID getUUID() { return uuid; }
    public Component getName() { return name; }
    public Level level() { return level; }
    public Vec3 position() { return position; }
    public BlockPos blockPosition() { return BlockPos.containing(position.x(), position.y(), position.z()); }
    public float getYRot() { return yRot; }
    public float getXRot() { return xRot; }
    public Vec3 getDeltaMovement() { return deltaMovement; }
    public boolean isShiftKeyDown() { return shiftKeyDown; }
    public void setShiftKeyDown(boolean shiftKeyDown) { this.shiftKeyDown = shiftKeyDown; }

    /** Places the entity without a teleport, as its own movement does. */
    public void snapTo(Level level, double x, double y, double z, float yRot, float xRot) {
        this.level = level;
        this.position = new Vec3(x, y, z);
        this.yRot = yRot;
        this.xRot = xRot;
    }

    /** Moves the entity to the transition's level and position, keeping the given motion and facing. */
    public Entity teleport(TeleportTransition transition) {
        // Across levels this stub moves the same object, unlike Minecraft, which gives most
        // non-player entities a new copy in the target level and returns that copy.
        snapTo(transition.newLevel(), transition.position().x(), transition.position().y(), transition.position().z(),
                transition.yRot(), transition.xRot());
        this.deltaMovement = transition.deltaMovement();
        transition.postTeleportTransition().onTransition(this);
        return this;
    }

    /** Teleports within or across levels; coordinates named in relatives are offsets. */
    public boolean teleportTo(ServerLevel level, double x, double y, double z, Set<Relative> relatives,
                              float yRot, float xRot, boolean setCamera) {
        double nx = relatives.contains(Relative.X) ? position.x() + x : x;
        double ny = relatives.contains(Relative.Y) ? position.y() + y : y;
        double nz = relatives.contains(Relative.Z) ? position.z() + z : z;
        float ny2 = relatives.contains(Relative.Y_ROT) ? this.yRot + yRot : yRot;
        float nx2 = relatives.contains(Relative.X_ROT) ? this.xRot + xRot : xRot;
        teleport(new TeleportTransition(level, new Vec3(nx, ny, nz), deltaMovement, ny2, nx2, TeleportTransition.DO_NOTHING));
        return true;
    }
}
