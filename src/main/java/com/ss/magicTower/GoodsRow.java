/*
 * One guide entry: a goods icon with a text block to its right, holding the description split into
 * segments and wrapped to the remaining width. Row height is the taller of the icon and the text.
 */
package com.ss.magicTower;

import com.ui.manager.AnimatedBlock;
import com.ui.manager.Group;
import com.ui.manager.ImageSource;
import com.ui.manager.Scene;
import com.ui.manager.TextStyle;
import com.ss.util.Util;

final class GoodsRow extends Group {
    final GuideScreen owner;
    GoodsIcon icon;
    AnimatedBlock text;

    public GoodsRow(GuideScreen owner,Scene parent, int goodsId, String desc, int width, TextStyle font) {
        super(parent);
        this.owner = owner;
        this.icon = new GoodsIcon(parent, goodsId);
        this.addChild(this.icon);
        // Text width is the row width minus the icon and a 10-pixel gap.
        this.text = new AnimatedBlock(parent,width - icon.width - 10,
            font,false,false,0);
        ImageSource[] segments = Util.parseSegments(desc, font);
        // A null or empty parse leaves the block empty, though it is still laid out and added.
        if (segments != null && 0 < segments.length) {
            int count = segments.length;
            for (int i = 0; i < count; i++) {
                this.text.addElement(segments[i]);
            }
        }
        this.text.layout();
        this.addChild(this.text);
        this.width = width;
        this.height = (this.icon.height < this.text.height) ? 
            this.text.height : this.icon.height;
    }

    @Override
    public final void setPosition(int x, int y) {
        super.setPosition(x, y);
        this.icon.setPosition(x, y);
        this.text.setPosition(x + this.icon.width + 10, y);
    }

}
