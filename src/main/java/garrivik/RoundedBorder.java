/*
 * Paints a two-line rounded frame around a component and reports fixed insets, so the layout keeps
 * content off both lines and off the top strip.
 */
package garrivik;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;

import javax.swing.border.AbstractBorder;

/**
 * A rounded outline in borderColor with an inner line in highlightColor. The top inset leaves the
 * strip from y 3 to 9 clear for PlayerPanel's counters.
 */
public class RoundedBorder extends AbstractBorder {
   private Color borderColor;
   private Color highlightColor;
   private int radius;

   public RoundedBorder(Color borderColor, Color highlightColor, int radius) {
      this.borderColor = borderColor;
      this.highlightColor = highlightColor;
      this.radius = radius;
   }

   public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
      Graphics2D g2 = (Graphics2D)g;
      Color saved = g2.getColor();
      g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
      g2.setColor(borderColor);
      // drawRoundRect covers one pixel more than the width and height it is given. Cutting them by
      // 1 fits the outer line to the component, and cutting by 3 puts the inner line one pixel
      // inside it.
      g2.drawRoundRect(x, y, width-1, height-1, radius, radius);
      g2.setColor(highlightColor);
      g2.drawRoundRect(x+1, y+1, width-3, height-3, radius, radius);
      // The caller's colour is put back because the same Graphics goes on to paint the component's
      // content.
      g2.setColor(saved);
      g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
   }

   public Insets getBorderInsets(Component c, Insets insets) {
      insets.set(10, 3, 3, 3);
      return insets;
   }
}
