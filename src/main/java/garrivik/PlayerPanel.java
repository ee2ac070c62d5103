/*
 * Shows one player as a rounded card: name and position, four stat values, a portrait with the
 * shirt number, and a skill list with a spp summary, plus dots painted over the children for
 * marker count and stat changes. A caller fills it through showPlayer, showPlayerEnabled or
 * setPlayer; setPlayer can freeze the card so that later show and clear calls are ignored until it
 * is unlocked. When built as listening, skill selections are filtered and reported as a
 * SKILL_SELECTED property change, and markSkill and setSkillLocked detach the listener around
 * their own list edits so those edits raise no event.
 */
package garrivik;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.RenderingHints;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class PlayerPanel extends JPanel implements ListSelectionListener {

    public static final Color borderColor = new Color(91, 98, 150);
    public static final Color highlightColor = new Color(21, 26, 219);
    public static final int borderRadius = 8;
    private int padding = 9;
    /**
     * Icon drawn by PortraitPanel; it is reloaded only when the shown image path changes, so after
     * clearPlayer it still holds the previous image.
     */
    public ImageIcon portrait;
    public String imagePath = "";
    /**
     * Shirt number text drawn after "#" in the portrait; numbers of 100 or more are stored with
     * 100 subtracted.
     */
    private String number = "";
    private static final Color yellowColor = new Color(255, 255, 0);
    private static final Color cyanColor = new Color(0, 255, 255);

   /**
    * Count drawn as "[ n ]" in red by paint; -1 hides it and keeps the move column's red dots at
    * their normal height.
    */
   private int extraCount = -1;

   private JPanel content = new JPanel();

   private JLabel titleLabel = new JLabel("");
   private JLabel subtitleLabel = new JLabel("");
   private JLabel moveLabel = new JLabel("Move");
   private JLabel strengthLabel = new JLabel("Strength");
   private JLabel agilityLabel = new JLabel("Agility");
   private JLabel armorLabel = new JLabel("Armor");
   private JLabel skillsLabel = new JLabel(" Skills");

   private JLabel moveValue = new JLabel("");
   private JLabel strengthValue = new JLabel("");
   private JLabel agilityValue = new JLabel("");
   private JLabel armorValue = new JLabel("");
   private JList skillList = new JList();
   private JScrollPane skillScroll = new JScrollPane(skillList);

   private PortraitPanel portraitPanel;

   public Player player;

   /**
    * While true, valueChanged clears any new selection and reports an empty name.
    */
   private boolean skillLocked = false;
   /**
    * When false, showPlayer, showPlayerEnabled and clearPlayer return without changing anything;
    * only setPlayer with locked false sets it back to true.
    */
   private boolean updatable = true;

   /**
    * Skills passed to markSkill since the last show or clear; each is held once and gets " *"
    * appended in the list.
    */
   private Vector addedSkills = new Vector(3);

   /**
    * Set by buildLayout; when true, the red extra-count text and the stat dots are drawn 3 pixels
    * higher.
    */
   public boolean legacyLayout = false;

   private GameSettings settings = null;

   private int sppTotal = 0;

   /**
    * Only the two-argument constructor sets it; every place that detaches the listener checks it
    * first, so nothing is added to a panel that never listened.
    */
   private boolean listening = false;

   /**
    * Builds the card without a selection listener, so picking a skill fires nothing. settings must
    * be non-null before any show call, which reads useAltSkills from it.
    */
   public PlayerPanel(GameSettings settings) {
      buildLayout();
      this.settings = settings;
   }

   /**
    * With listening true the panel listens to its own skill list and turns selections into
    * SKILL_SELECTED events through valueChanged.
    */
   public PlayerPanel(GameSettings settings, boolean listening) {
      buildLayout();
      this.listening = listening;
      if (listening)
       skillList.addListSelectionListener(this);
      this.settings = settings;
   }

      /**
       * Built from the panel's font during field initialization, before either constructor body
       * runs; used only for the extra-count text in paint.
       */
      private Font smallFont = new Font(this.getFont().getName(), Font.BOLD, 12);

   /**
    * Lays out the card: a title row and a 2x4 grid of stat names over values at the top, and the
    * portrait beside the skill list below. Names are opaque gray with white text, values opaque
    * white with black text.
    */
   private void buildLayout() {
      setPreferredSize(new Dimension(255, 255));
      setBackground(highlightColor);
      setBorder(new RoundedBorder(borderColor, highlightColor, borderRadius));
      this.setLayout(new BorderLayout());
      content.setLayout(new BorderLayout());
      content.setOpaque(false);
      content.setBorder(BorderFactory.createEmptyBorder(0, padding, padding, padding));
      this.add(content, BorderLayout.CENTER);

      Font labelFont = titleLabel.getFont();
      Font largeFont = new Font(labelFont.getName(), Font.BOLD, labelFont.getSize() + 1);
      Font regularFont = new Font(labelFont.getName(), Font.BOLD, labelFont.getSize());
      titleLabel.setFont(largeFont);
      skillList.setFont(regularFont);
      skillList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      skillScroll.setBorder(new EmptyBorder(0, 0, 0, 0));
      titleLabel.setForeground(Color.white);
      subtitleLabel.setForeground(Color.white);
      skillsLabel.setForeground(Color.white);
      moveLabel.setForeground(Color.white);
      strengthLabel.setForeground(Color.white);
      agilityLabel.setForeground(Color.white);
      armorLabel.setForeground(Color.white);
      moveValue.setForeground(Color.black);
      strengthValue.setForeground(Color.black);
      agilityValue.setForeground(Color.black);
      armorValue.setForeground(Color.black);
      skillsLabel.setBackground(Color.gray);
      moveLabel.setBackground(Color.gray);
      strengthLabel.setBackground(Color.gray);
      agilityLabel.setBackground(Color.gray);
      armorLabel.setBackground(Color.gray);
      moveValue.setBackground(Color.white);
      strengthValue.setBackground(Color.white);
      agilityValue.setBackground(Color.white);
      armorValue.setBackground(Color.white);
      skillsLabel.setOpaque(true);
      moveLabel.setOpaque(true);
      strengthLabel.setOpaque(true);
      agilityLabel.setOpaque(true);
      armorLabel.setOpaque(true);
      moveValue.setOpaque(true);
      strengthValue.setOpaque(true);
      agilityValue.setOpaque(true);
      armorValue.setOpaque(true);

      subtitleLabel.setHorizontalAlignment(SwingConstants.RIGHT);
      skillsLabel.setHorizontalAlignment(SwingConstants.LEFT);
      moveLabel.setHorizontalAlignment(SwingConstants.CENTER);
      strengthLabel.setHorizontalAlignment(SwingConstants.CENTER);
      agilityLabel.setHorizontalAlignment(SwingConstants.CENTER);
      armorLabel.setHorizontalAlignment(SwingConstants.CENTER);
      moveValue.setHorizontalAlignment(SwingConstants.CENTER);
      strengthValue.setHorizontalAlignment(SwingConstants.CENTER);
      agilityValue.setHorizontalAlignment(SwingConstants.CENTER);
      armorValue.setHorizontalAlignment(SwingConstants.CENTER);

      JPanel top = new JPanel();
      top.setOpaque(false);
      top.setLayout(new GridLayout(2, 1));
      JPanel linetop = new JPanel();
      linetop.setOpaque(false);
      linetop.setLayout(new GridLayout(1, 2));
      linetop.add(titleLabel);
      linetop.add(subtitleLabel);
      JPanel linebottom = new JPanel();
      linebottom.setOpaque(false);
      linebottom.setLayout(new GridLayout(2, 4));
      linebottom.add(moveLabel);
      linebottom.add(strengthLabel);
      linebottom.add(agilityLabel);
      linebottom.add(armorLabel);
      linebottom.add(moveValue);
      linebottom.add(strengthValue);
      linebottom.add(agilityValue);
      linebottom.add(armorValue);
      top.add(linetop);
      top.add(linebottom);
      content.add(top, BorderLayout.NORTH);

      JPanel bottom = new JPanel();
      bottom.setOpaque(false);
      bottom.setLayout(new GridLayout(1, 2, 5, 0));
      portraitPanel = new PortraitPanel(this);
      portraitPanel.setOpaque(true);
      portraitPanel.setBackground(Color.white);
      JPanel skills = new JPanel();
      skills.setOpaque(false);
      skills.setLayout(new BorderLayout());
      skills.add(skillsLabel, BorderLayout.NORTH);
      skills.add(skillScroll, BorderLayout.CENTER);
      bottom.add(portraitPanel);
      bottom.add(skills);
      bottom.setBorder(new EmptyBorder(5, 0, 0, 0));
      content.add(bottom, BorderLayout.CENTER);

      // Runtimes whose specification version starts with "1.4" get legacyLayout, which moves the
      // hand-drawn overlays in paint and drawStatDots up by 3 pixels.
      if (System.getProperty("java.specification.version").startsWith("1.4"))
       legacyLayout = true;
   }

   /**
    * Adds skill to the marked set and rebuilds the list from a copy of player.skills with " *"
    * appended to every marked entry; a skill not in player.skills is ignored. A player must be
    * shown first. Example: skills [Block, Dodge] with Dodge marked become [Block, Dodge *].
    */
   public void markSkill(String skill) {
      if (player.skills.contains(skill)) {
         if (!addedSkills.contains(skill)) {
            addedSkills.add(skill);
         }
         // The copy keeps the suffixes out of player.skills itself; entries of the copy are
         // replaced, not modified.
         Vector tmp = (Vector)player.skills.clone();
         int selected = skillList.getSelectedIndex();
         int pos;
         String s = "";
         for (int i = 0; i < addedSkills.size(); i++) {
            s = (String)addedSkills.elementAt(i);
            pos = player.skills.indexOf(s);
            tmp.setElementAt(s + " *", pos);
         }
         if (listening) skillList.removeListSelectionListener(this);
         skillList.setListData(tmp);
         // New list data clears the selection, and restoring the old selection index would
         // otherwise call valueChanged and fire SKILL_SELECTED again, so the listener is detached
         // around both. The index is kept by position only.
         skillList.setSelectedIndex(selected);
         if (listening) skillList.addListSelectionListener(this);
      }
   }

   /**
    * Setting the maximum is enough, since the scroll bar's model clamps the value to maximum minus
    * the visible extent.
    */
   public void scrollToBottom() {
      JScrollBar bar = skillScroll.getVerticalScrollBar();
      bar.setValue(bar.getMaximum());
   }

   public void scrollToTop() {
      JScrollBar bar = skillScroll.getVerticalScrollBar();
      bar.setValue(0);
   }

   /**
    * Only the skill names listed below may stay selected; any other pick, or any pick while
    * skillLocked is true, is cleared and reported as an empty name. Names are compared in lower
    * case, so "Leap" matches, but a marked entry such as "Leap *" does not.
    */
   public void valueChanged(ListSelectionEvent evt) {
      String name = (String)skillList.getSelectedValue();
      String s = "";
      if (name == null) {
         s = "";
      } else {
         s = name.toLowerCase();
      }
      if (!s.equals("") && skillLocked) {
         skillList.clearSelection();
         s = "";
      }
      if (!s.equals("") && !s.equals("leap") && !s.equals("hypnotic gaze") && !s.equals("hail mary pass") && !s.equals("hail mary") && !s.equals("piling on") && !s.equals("pro") && !s.equals("throw team-mate") && !s.equals("throw team mate") && !s.equals("multiple block") && !s.equals("chainsaw") && !s.equals("pogo stick") && !s.equals("blunderbuss") && !s.equals("poisoned dagger") && !s.equals("bomb")) {
         // With the listener attached, clearing the selection re-enters valueChanged, which also
         // reports an empty name.
         skillList.clearSelection();
         s = "";
      }
      // The name goes in the old-value slot and "-1" in the new one; as the name is never "-1",
      // the two always differ and the event is always delivered, even for an empty name.
      this.firePropertyChange("SKILL_SELECTED", s, "-1");
   }

   public Player getPlayer() {
      return player;
   }

   /**
    * Locking clears the current selection with the listener detached, so no event is sent;
    * unlocking leaves the list unselected.
    */
   public void setSkillLocked(boolean value) {
      skillLocked = value;
      if (value) {
         if (listening) skillList.removeListSelectionListener(this);
         skillList.clearSelection();
         if (listening) skillList.addListSelectionListener(this);
      }
   }

   /**
    * Shows p and then freezes the card when locked is true; with locked false it unfreezes first.
    * Because showPlayer checks updatable, setPlayer(true, b) on an already frozen card leaves the
    * earlier player shown.
    */
   public void setPlayer(boolean locked, Player p) {
      if (!locked) updatable = true;
      showPlayer(p);
      if (locked) updatable = false;
   }

   /**
    * Does nothing for a null player or a frozen card. Otherwise it resets the marked skills,
    * refreshes every label and the skill list from p, and repaints so the drawn overlays follow
    * the new player.
    */
   public void showPlayer(Player p) {
      if (p == null || !updatable) return;
      addedSkills.clear();
      this.player = p;
      // The image is loaded only when the path differs or nothing was shown; the same path reuses
      // the loaded icon.
      if (imagePath.equals("") || !imagePath.equals(p.imagePath)) {
         portrait = new ImageIcon(p.imagePath);
      }
      imagePath = p.imagePath;
      // Example: 112 is shown as "#12", 7 as "#7".
      if (p.number >= 100)
       number = Integer.toString(p.number - 100);
      else
       number = Integer.toString(p.number);
      // The list gets a copy of the chosen vector, so adding or removing entries in the player's
      // vector does not change the list model.
      if (settings.useAltSkills)
       skillList.setListData((Vector)p.altDisplaySkills.clone());
      else
       skillList.setListData((Vector)p.displaySkills.clone());
      titleLabel.setText(p.name);
      subtitleLabel.setText(p.position);
      moveValue.setText(Integer.toString(p.move));
      strengthValue.setText(Integer.toString(p.strength));
      agilityValue.setText(Integer.toString(p.agility));
      armorValue.setText(Integer.toString(p.armor));
      // Example: 2 completions, 1 touchdown, 1 casualty, no interceptions and 1 award give
      // 2+3+2+0+5 = 12, shown after p.spp as "/ 12 spp".
      sppTotal = p.completions+p.touchdowns*3+p.casualties*2+p.interceptions*2+p.mvpAwards*5;
      StringBuffer sb = new StringBuffer();
      sb.append(" Skills   ");
      sb.append(p.spp);
      sb.append(" / ");
      sb.append(sppTotal);
      sb.append(" spp");
      skillsLabel.setText(sb.toString());
      repaint();
   }

   /**
    * Same steps as showPlayer, plus enabling or disabling the skill list; that state stays for
    * later showPlayer calls, which do not touch it.
    */
   public void showPlayerEnabled(Player p, boolean enabled) {
      if (p == null || !updatable) return;
      addedSkills.clear();
      this.player = p;
      if (imagePath.equals("") || !imagePath.equals(p.imagePath)) {
         portrait = new ImageIcon(p.imagePath);
      }
      imagePath = p.imagePath;
      if (p.number >= 100)
       number = Integer.toString(p.number - 100);
      else
       number = Integer.toString(p.number);
      if (settings.useAltSkills)
       skillList.setListData((Vector)p.altDisplaySkills.clone());
      else
       skillList.setListData((Vector)p.displaySkills.clone());
      titleLabel.setText(p.name);
      subtitleLabel.setText(p.position);
      moveValue.setText(Integer.toString(p.move));
      strengthValue.setText(Integer.toString(p.strength));
      agilityValue.setText(Integer.toString(p.agility));
      armorValue.setText(Integer.toString(p.armor));
      sppTotal = p.completions+p.touchdowns*3+p.casualties*2+p.interceptions*2+p.mvpAwards*5;
      StringBuffer sb = new StringBuffer();
      sb.append(" Skills    ");
      sb.append(p.spp);
      sb.append(" / ");
      sb.append(sppTotal);
      sb.append(" spp");
      skillsLabel.setText(sb.toString());
      if (!enabled)
       skillList.setEnabled(false);
      else
       skillList.setEnabled(true);
      repaint();
   }

   /**
    * Ignored while frozen. Emptying imagePath hides the portrait and the extra count, and nulling
    * player stops the dot overlays.
    */
   public void clearPlayer() {
      if (!updatable) return;
      imagePath = "";
      number = "";
      Vector tmp = new Vector(1);
      skillList.setListData(tmp);
      titleLabel.setText("");
      subtitleLabel.setText("");
      moveValue.setText("");
      strengthValue.setText("");
      agilityValue.setText("");
      armorValue.setText("");
      skillsLabel.setText(" Skills");
      player = null;
      addedSkills.clear();
      repaint();
   }

   /**
    * Overrides paint rather than paintComponent, so the text and dots are drawn after super.paint
    * has drawn the children, on top of the labels.
    */
   public void paint(Graphics g) {
      super.paint(g);
      // The count is shown only while a player image is set and a count other than -1 was given.
      if (!imagePath.equals("") && extraCount != -1) {
         Color c = g.getColor();
         Font f = g.getFont();
         g.setColor(Color.red);
         g.setFont(smallFont);
         StringBuffer sb = new StringBuffer();
         sb.append("[ ");
         sb.append(extraCount);
         sb.append(" ]");
         if (legacyLayout)
          g.drawString(sb.toString(), 50, 62);
         else
          g.drawString(sb.toString(), 50, 65);
         g.setColor(c);
         g.setFont(f);
      }
      if (player != null) {
         drawCounters(g, player.markerCount);
         drawStatDots(g, player);
      }
   }

   /**
    * Draws count red dots in a row at the top left, 9 pixels apart from x=11; 3 markers sit at x =
    * 11, 20 and 29, and zero or less draws nothing. Antialiasing is switched off afterwards rather
    * than restored.
    */
   private void drawCounters(Graphics g, int count) {
      Graphics2D g2 = (Graphics2D)g;
      g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
      Color savedcolor = g2.getColor();
      int spacing = 9;
      for (int i = 0; i<count; i++) {
         g2.setColor(Color.red);
         g2.fillOval(11+spacing*i, 3, 6, 6);
         g2.setColor(Color.black);
         g2.drawOval(11+spacing*i, 3, 6, 6);
      }
      g2.setColor(savedcolor);
      g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
   }

   /**
    * Draws each stat's gains as green dots and losses as red dots just under the stat row, one
    * column per stat, 58 pixels apart from x=25 in the order move, strength, agility, armor.
    */
   private void drawStatDots(Graphics g, Player p) {
      Graphics2D g2 = (Graphics2D)g;
      int y = 58;
      if (legacyLayout) y = 55;
      g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
      Color saved = g2.getColor();
      int redOffset = 8;
      // Green dots step leftwards from the column start; red dots start 23 pixels to the right and
      // step rightwards. Example, armor column x=199: green j=1 at 191, red k=1 at 230.
      int greenOffset = -redOffset;
      int greenCount = p.moveUp;
      int redCount = p.moveDown;
      int x = 25;
      for (int i = 0; i<4; i++) {
         if (i == 1) {
            greenCount = p.strengthUp;
            redCount = p.strengthDown;
            x = 25+58;
         } else if (i == 2) {
            greenCount = p.agilityUp;
            redCount = p.agilityDown;
            x = 25+2*58;
         } else if (i == 3) {
            greenCount = p.armorUp;
            redCount = p.armorDown;
            x = 25+3*58;
         }
         for (int j = 0; j<greenCount; j++) {
            g2.setColor(Color.green);
            g2.fillOval(x+greenOffset*j, y, 6, 6);
            g2.setColor(Color.black);
            g2.drawOval(x+greenOffset*j, y, 6, 6);
         }
         // While the extra count is shown, the move column's red dots go 11 pixels lower, and the
         // shift is undone before the next column.
         if (i == 0 && extraCount != -1) y += 11;
         for (int k = 0; k<redCount; k++) {
            g2.setColor(Color.red);
            g2.fillOval(x+redOffset*k+23, y, 6, 6);
            g2.setColor(Color.black);
            g2.drawOval(x+redOffset*k+23, y, 6, 6);
         }
         if (i == 0 && extraCount != -1) y -= 11;
      }
      g2.setColor(saved);
      g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
   }

   /**
    * Pass -1 to hide the count; any other value, including 0, is drawn.
    */
   public void setExtraCount(int i) {
      extraCount = i;
      repaint();
   }

    /**
     * Paints the owner's portrait and number inside the card, reading the owner's imagePath,
     * portrait and number on every paint.
     */
    public static class PortraitPanel extends JPanel {
        private final PlayerPanel owner;

        public PortraitPanel(PlayerPanel ownerPanel) {
            owner = ownerPanel;
        }

        public void paintComponent(Graphics g) {
            super.paintComponent(g);
            // An empty imagePath means nothing is shown, so only the white background is painted.
            if (owner == null || owner.imagePath == null || owner.imagePath.equals("")) return;
            int centerX = 0, centerY = 0;
            int width = getWidth();
            int height = getHeight();
            // Centers the icon on each axis where it is smaller than the panel; where it is larger
            // it starts at 0 and is cut off. Example: width 120 and icon 80 give centerX 20.
            if (owner.portrait.getIconWidth() < width)
             centerX = (width-owner.portrait.getIconWidth())/2;
            if (owner.portrait.getIconHeight() < height)
             centerY = (height-owner.portrait.getIconHeight())/2;
            owner.portrait.paintIcon(this, g, centerX, centerY);
            StringBuffer sb = new StringBuffer();
            sb.append("#");
            sb.append(owner.number);
            g.drawString(sb.toString(), 4, 13);
        }
    }
}
