/*
 * Drives PlayerPanel without a window and checks what it shows, reports and paints. Helpers walk
 * the component tree to pull out label texts, the skill list and the scroll pane. They size the
 * panel to 255 by 255, lay it out by hand and paint it into an image whose pixels are compared at
 * fixed coordinates. A portrait file written once for the class gives the panel a known colour to
 * find. Each test builds its own panel and player, so no panel state carries over between tests.
 */
package garrivik;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class PlayerPanelTest {
   @TempDir
   static File dir;
   static String portraitPath;
   static final int PORTRAIT = 0xff00ff;

   @BeforeAll
   static void writePortrait() throws Exception {
      // A single solid colour, so the test can check it at the middle of the painted portrait.
      BufferedImage img = new BufferedImage(20, 20, BufferedImage.TYPE_INT_RGB);
      Graphics g = img.getGraphics();
      g.setColor(new Color(PORTRAIT));
      g.fillRect(0, 0, 20, 20);
      File f = new File(dir, "portrait.png");
      ImageIO.write(img, "png", f);
      portraitPath = f.getPath();
   }

   /**
    * Number 112 and spp 7 lead to the "#12" and "7 / 10 spp" texts the tests expect.
    * altDisplaySkills differs from displaySkills, so switching between them shows.
    */
   static Player player(String name) {
      Player p = new Player();
      p.name = name;
      p.position = "Catcher";
      p.imagePath = portraitPath;
      p.number = 112;
      p.move = 8;
      p.strength = 3;
      p.agility = 4;
      p.armor = 9;
      p.spp = 7;
      p.completions = 2;
      p.touchdowns = 1;
      p.mvpAwards = 1;
      p.skills.add("Leap");
      p.skills.add("Block");
      p.skills.add("Dodge");
      p.displaySkills.addAll(p.skills);
      p.altDisplaySkills.add("Leap (alt)");
      return p;
   }

   static Vector vec(Object... a) {
      return new Vector(Arrays.asList(a));
   }

   /** Texts of the panel's labels in layout order, those inside the skill list left out. */
   static Vector labels(Container c) {
      Vector v = new Vector();
      for (Component k : c.getComponents()) {
         if (k instanceof JLabel) v.add(((JLabel)k).getText());
         else if (k instanceof Container && !(k instanceof JList)) v.addAll(labels((Container)k));
      }
      return v;
   }

   /**
    * Searches depth-first in component order and returns the first match, or null when nothing
    * matches.
    */
   static Component find(Container c, Class type) {
      for (Component k : c.getComponents()) {
         if (type.isInstance(k)) return k;
         if (k instanceof Container) {
            Component r = find((Container)k, type);
            if (r != null) return r;
         }
      }
      return null;
   }

   static JList list(PlayerPanel panel) {
      return (JList)find(panel, JList.class);
   }

   static Vector items(PlayerPanel panel) {
      Vector v = new Vector();
      JList l = list(panel);
      for (int i = 0; i < l.getModel().getSize(); i++) v.add(l.getModel().getElementAt(i));
      return v;
   }

   /**
    * With no window shown nothing validates the tree, so each container is laid out before its
    * children, which then lay out within the sizes just given to them.
    */
   static void layout(Container c) {
      c.doLayout();
      for (Component k : c.getComponents())
         if (k instanceof Container) layout((Container)k);
   }

   static PlayerPanel laidOut(PlayerPanel panel) {
      // The pixel coordinates in the painting tests are measured against this fixed size.
      panel.setSize(255, 255);
      layout(panel);
      return panel;
   }

   static BufferedImage paint(Component c) {
      BufferedImage img = new BufferedImage(c.getWidth(), c.getHeight(), BufferedImage.TYPE_INT_RGB);
      Graphics g = img.createGraphics();
      c.paint(g);
      g.dispose();
      return img;
   }

   static int rgb(BufferedImage img, int x, int y) {
      // Drops the alpha byte so pixels compare with plain 0xRRGGBB constants.
      return img.getRGB(x, y) & 0xffffff;
   }

   /**
    * Only events fired after this call are collected, so tests register it after any setup
    * selection they don't want counted.
    */
   static Vector events(PlayerPanel panel) {
      final Vector v = new Vector();
      panel.addPropertyChangeListener("SKILL_SELECTED", e -> v.add(e.getOldValue()));
      return v;
   }

   /**
    * Name, position and the four stat headings, then the move, strength, agility and armor values
    * set in player().
    */
   static final Vector SHOWN = vec("Ulf", "Catcher", "Move", "Strength", "Agility", "Armor", "8", "3", "4", "9");

   @Test
   void showPlayerFillsTheCard() {
      GameSettings settings = new GameSettings();
      PlayerPanel panel = new PlayerPanel(settings);
      Player p = player("Ulf");
      panel.showPlayer(p);
      Vector all = labels(panel);
      assertEquals(SHOWN, new Vector(all.subList(0, 10)));
      // Label 10 is the skills header, and it carries the player's spp.
      assertEquals(" Skills   7 / 10 spp", all.get(10));
      assertEquals(p.displaySkills, items(panel));
      assertSame(p, panel.getPlayer());

      Component portrait = find(laidOut(panel), PlayerPanel.PortraitPanel.class);
      BufferedImage shown = paint(portrait);
      assertEquals(PORTRAIT, rgb(shown, portrait.getWidth() / 2, portrait.getHeight() / 2));
      // Reference image: the number drawn on white at (4, 13) in the portrait's own font and
      // colour. The top-left 40 by 16 pixels must match exactly, so number 112 must appear as
      // "#12".
      BufferedImage want = new BufferedImage(portrait.getWidth(), portrait.getHeight(), BufferedImage.TYPE_INT_RGB);
      Graphics g = want.createGraphics();
      g.setColor(Color.white);
      g.fillRect(0, 0, want.getWidth(), want.getHeight());
      g.setFont(portrait.getFont());
      g.setColor(portrait.getForeground());
      g.drawString("#12", 4, 13);
      for (int x = 0; x < 40; x++)
         for (int y = 0; y < 16; y++)
            assertEquals(rgb(want, x, y), rgb(shown, x, y), "portrait number at " + x + "," + y);

      // The change is made to the same settings object the panel was given, and it must take
      // effect on the next showPlayer.
      settings.useAltSkills = true;
      panel.showPlayer(p);
      assertEquals(p.altDisplaySkills, items(panel));
   }

   @Test
   void showPlayerEnabledSetsTheListUsable() {
      PlayerPanel panel = new PlayerPanel(new GameSettings());
      Player p = player("Ulf");
      panel.showPlayerEnabled(p, false);
      assertEquals(SHOWN, new Vector(labels(panel).subList(0, 10)));
      assertTrue(((String)labels(panel).get(10)).endsWith("7 / 10 spp"));
      assertEquals(p.displaySkills, items(panel));
      // false leaves the card filled but the list disabled, and true enables it again.
      assertFalse(list(panel).isEnabled());
      panel.showPlayerEnabled(p, true);
      assertTrue(list(panel).isEnabled());
   }

   @Test
   void clearPlayerEmptiesTheCard() {
      PlayerPanel panel = new PlayerPanel(new GameSettings());
      panel.showPlayer(player("Ulf"));
      panel.clearPlayer();
      Vector all = labels(panel);
      // Name, position and the four values are blanked, while the stat headings at 2 to 5 stay.
      for (int i : new int[] {0, 1, 6, 7, 8, 9}) assertEquals("", all.get(i));
      assertEquals(" Skills", all.get(10));
      assertEquals(0, items(panel).size());
      assertNull(panel.getPlayer());
   }

   @Test
   void lockedPlayerStaysUntilUnlocked() {
      PlayerPanel panel = new PlayerPanel(new GameSettings());
      Player p = player("Ulf");
      Player q = player("Bo");
      // true locks the card. showPlayer, showPlayerEnabled, clearPlayer and another locked
      // setPlayer all leave the first player, and only setPlayer(false, ...) replaces it.
      panel.setPlayer(true, p);
      panel.showPlayer(q);
      panel.showPlayerEnabled(q, true);
      panel.clearPlayer();
      panel.setPlayer(true, q);
      assertSame(p, panel.getPlayer());
      assertEquals("Ulf", labels(panel).get(0));
      panel.setPlayer(false, q);
      assertSame(q, panel.getPlayer());
      assertEquals("Bo", labels(panel).get(0));
   }

   @Test
   void markSkillStarsSkillsWithoutAnEvent() {
      PlayerPanel panel = new PlayerPanel(new GameSettings(), true);
      Player p = player("Ulf");
      panel.showPlayer(p);
      // Selected before events() is called, so any event this selection fires isn't counted.
      list(panel).setSelectedIndex(0);
      Vector fired = events(panel);
      panel.markSkill("Dodge");
      panel.markSkill("Leap");
      panel.markSkill("Stab");
      // Matching entries gain " *" and the unknown name changes nothing. The selection stays,
      // p.skills is untouched and no event fires; a later showPlayer lists the entries without
      // stars.
      assertEquals(vec("Leap *", "Block", "Dodge *"), items(panel));
      assertEquals(0, list(panel).getSelectedIndex());
      assertEquals(vec("Leap", "Block", "Dodge"), p.skills);
      assertEquals(0, fired.size());
      panel.showPlayer(p);
      panel.markSkill("Block");
      assertEquals(vec("Leap", "Block *", "Dodge"), items(panel));
   }

   @Test
   void pickingASkillReportsIt() {
      PlayerPanel panel = new PlayerPanel(new GameSettings(), true);
      panel.showPlayer(player("Ulf"));
      Vector fired = events(panel);
      list(panel).setSelectedIndex(0);
      // The picked name arrives as the event's old value, in lower case.
      assertEquals(vec("leap"), fired);
      fired.clear();
      list(panel).setSelectedIndex(1);
      // Picking the second entry is undone: the selection ends empty and only empty names are
      // reported.
      assertEquals(-1, list(panel).getSelectedIndex());
      assertFalse(fired.isEmpty());
      assertTrue(fired.stream().allMatch(""::equals));

      // Built without the true flag, this panel reports no picks.
      PlayerPanel quiet = new PlayerPanel(new GameSettings());
      quiet.showPlayer(player("Ulf"));
      Vector none = events(quiet);
      list(quiet).setSelectedIndex(0);
      assertEquals(0, none.size());
   }

   @Test
   void lockedSkillsCannotBePicked() {
      PlayerPanel panel = new PlayerPanel(new GameSettings(), true);
      panel.showPlayer(player("Ulf"));
      list(panel).setSelectedIndex(0);
      Vector fired = events(panel);
      // Locking clears the existing selection without an event. Later picks are undone the same
      // way, reporting only empty names, until the list is unlocked.
      panel.setSkillLocked(true);
      assertEquals(-1, list(panel).getSelectedIndex());
      assertEquals(0, fired.size());
      list(panel).setSelectedIndex(0);
      assertEquals(-1, list(panel).getSelectedIndex());
      assertTrue(fired.stream().allMatch(""::equals));
      fired.clear();
      panel.setSkillLocked(false);
      list(panel).setSelectedIndex(0);
      assertEquals(vec("leap"), fired);
   }

   @Test
   void scrollsTheSkillList() {
      PlayerPanel panel = new PlayerPanel(new GameSettings());
      Player p = player("Ulf");
      // Thirty extra entries make the list taller than its viewport, so the scroll bar has room to
      // move.
      for (int i = 0; i < 30; i++) p.displaySkills.add("Skill " + i);
      panel.showPlayer(p);
      JScrollBar bar = ((JScrollPane)find(laidOut(panel), JScrollPane.class)).getVerticalScrollBar();
      panel.scrollToBottom();
      assertTrue(bar.getValue() > 0);
      // At the bottom the value is at its largest, maximum minus visible amount.
      assertEquals(bar.getMaximum() - bar.getVisibleAmount(), bar.getValue());
      panel.scrollToTop();
      assertEquals(0, bar.getValue());
   }

   /**
    * Counts pixels of exactly 0xff0000 with x from x0 up to but not including x1, and y likewise.
    */
   static int redIn(BufferedImage img, int x0, int y0, int x1, int y1) {
      int n = 0;
      for (int x = x0; x < x1; x++)
         for (int y = y0; y < y1; y++)
            if (rgb(img, x, y) == 0xff0000) n++;
      return n;
   }

   @Test
   void extraCountMarker() {
      PlayerPanel panel = new PlayerPanel(new GameSettings());
      panel.showPlayer(player("Ulf"));
      laidOut(panel);
      // This rectangle holds the extra-count marker: it is empty at first, filled at count 3 and
      // empty again at -1.
      assertEquals(0, redIn(paint(panel), 45, 50, 100, 68));
      panel.setExtraCount(3);
      assertTrue(redIn(paint(panel), 45, 50, 100, 68) > 10);
      panel.setExtraCount(-1);
      assertEquals(0, redIn(paint(panel), 45, 50, 100, 68));
   }

   @Test
   void countersAndStatDots() {
      PlayerPanel panel = new PlayerPanel(new GameSettings());
      Player p = player("Ulf");
      p.markerCount = 3;
      p.strengthUp = 2;
      p.agilityDown = 1;
      p.moveDown = 1;
      panel.showPlayer(p);
      BufferedImage img = paint(laidOut(panel));
      // markerCount 3 draws dots 9 px apart at x 14, 23 and 32 in the top strip the border leaves
      // free, with no fourth dot at 41.
      for (int i = 0; i < 3; i++) assertEquals(0xff0000, rgb(img, 14 + 9 * i, 6));
      assertNotEquals(0xff0000, rgb(img, 41, 6));
      // strengthUp 2 gives two 0x00ff00 dots stepping 8 px left from 86. agilityDown 1 gives one
      // red dot at 167, and moveDown 1 gives one at 51.
      assertEquals(0x00ff00, rgb(img, 86, 61));
      assertEquals(0x00ff00, rgb(img, 78, 61));
      assertNotEquals(0x00ff00, rgb(img, 70, 61));
      assertEquals(0xff0000, rgb(img, 167, 61));
      assertNotEquals(0xff0000, rgb(img, 175, 61));
      assertEquals(0xff0000, rgb(img, 51, 61));
      // With the marker shown, the move column's red dot drops 11 px; the others stay.
      panel.setExtraCount(2);
      img = paint(panel);
      assertEquals(0xff0000, rgb(img, 51, 72));
      assertEquals(0xff0000, rgb(img, 167, 61));
   }
}
