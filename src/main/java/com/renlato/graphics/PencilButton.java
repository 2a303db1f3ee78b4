/*
 * Shows a texture region as a scene2d image that draws itself twice: first plainly with the
 * batch's current color, then again tinted with the color given to the constructor under standard
 * alpha blending, so the tint is layered over the plain copy. The batch's color and its blending
 * on/off state are put back after the draw.
 */
package com.renlato.graphics;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class PencilButton extends Image {
    static final String LOG_PLACE="PencilButton";
    Color overlayColor;

    public PencilButton(TextureRegion texReg, Color colorDark) {
        super(new TextureRegionDrawable(texReg));
        Gdx.app.debug(LOG_PLACE, "PencilButton constructor");

        overlayColor=colorDark;
    }

    @Override
    public void draw(Batch batch, float alpha) {
        // store the current color
        Color c = batch.getColor();
        // draw the background
        getDrawable().draw(batch, getX(), getY(), getWidth(), getHeight());
        // enable blending for transparency
        boolean blending = batch.isBlendingEnabled();
        batch.enableBlending();
        batch.setBlendFunction(GL20.GL_SRC_ALPHA,GL20.GL_ONE_MINUS_SRC_ALPHA);
        // set the overlay color


        batch.setColor(overlayColor);

        // draw the button
        getDrawable().draw(batch, getX(), getY(), getWidth(), getHeight());
        // reset the color
        batch.setColor(c);
        // Blending is turned off again only if it was off on entry, so a batch that already
        // blended keeps blending for the actors drawn after this one.
        if (!blending) batch.disableBlending();
        batch.setBlendFunction(GL20.GL_SRC_ALPHA,GL20.GL_ONE_MINUS_SRC_ALPHA);
    }
}
