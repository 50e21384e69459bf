// Stand-in for Minecraft 1.20.1: HandledScreen (class_465), a screen over a menu: background, slots, then titles.
package net.minecraft;

public abstract class class_465<T extends class_1703> extends class_437 implements class_3936<T> {
    protected final T field_2797;
    protected int field_2792 = 176;
    protected int field_2779 = 166;
    protected int field_25267 = 8;
    protected int field_25268 = 6;
    protected int field_25269 = 8;
    protected int field_25270 = 72;
    protected int field_2776;
    protected int field_2800;
    protected final class_2561 field_29347 = class_2561.method_43470("Inventory");

    protected class_465(T handler, class_1661 inventory, class_2561 title) {
        super(title);
        this.field_2797 = handler;
    }

    @Override protected void method_25426() {
        field_2776 = (field_22789 - field_2792) / 2;
        field_2800 = (field_22790 - field_2779) / 2;
    }

    protected abstract void method_2389(class_332 context, float delta, int mouseX, int mouseY);

    @Override public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        method_2389(context, delta, mouseX, mouseY);
        super.method_25394(context, mouseX, mouseY, delta);
        for (class_1735 slot : field_2797.field_7761) {
            if (slot.method_7681()) context.method_51427(slot.method_7677(), field_2776 + slot.field_7873, field_2800 + slot.field_7872);
        }
        context.method_51439(field_22793, field_22785, field_2776 + field_25267, field_2800 + field_25268, 0x404040, false);
        context.method_51439(field_22793, field_29347, field_2776 + field_25269, field_2800 + field_25270, 0x404040, false);
    }

    /**
     * The titles are drawn directly in render above, so overriding this empty method neither
     * replaces nor moves them, unlike the game's HandledScreen, whose drawForeground draws the
     * titles itself.
     */
    protected void method_2380(class_332 context, int mouseX, int mouseY) {}

    @Override public T method_17577() { return field_2797; }

    @Override public boolean method_25421() { return false; }

    @Override public void method_25419() {
        if (field_22787.field_1724 != null) field_22787.field_1724.method_7346();
        super.method_25419();
    }
}
