/*
 * Tallies three recorded rolls in a ProbabilityCalc and prints its ratio, then fills a Player and
 * shows it on a PlayerPanel in a window. The player is filled on the main thread before
 * invokeLater and is final so the Runnable can read it. The panel, its listener and the frame are
 * all made on the Swing event thread. Each SKILL_SELECTED event the panel fires is printed with
 * its old value.
 */
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import garrivik.GameSettings;
import garrivik.Player;
import garrivik.PlayerPanel;
import garrivik.ProbabilityCalc;

/**
 * Does a host program's part: shows one player's card in a window, prints each skill picked on
 * it, and prints the luck ratio of a few recorded rolls. portrait.png is a blank placeholder.
 * Run from the project's root: java -cp target/classes example/Example.java
 */
public class Example {
   public static void main(String[] args) {
      ProbabilityCalc calc = new ProbabilityCalc();
      calc.addBlock(3, 0, 6);
      calc.addDodgeOdds(false, 1);
      calc.addArmorOdds(8, false, false, true, false, false, false, false);
      // getRatio divides the first weight sum by the second, and ProbabilityCalcTest expects 0.5
      // when nothing is recorded.
      System.out.println("ratio: " + calc.getRatio());

      final Player p = new Player();
      p.name = "Kari Stonefist";
      p.position = "Blitzer";
      p.imagePath = "example/portrait.png";
      p.number = 107;
      p.move = 7;
      p.strength = 3;
      p.agility = 3;
      p.armor = 8;
      p.spp = 16;
      p.completions = 2;
      p.touchdowns = 3;
      p.mvpAwards = 1;
      p.markerCount = 2;
      p.moveUp = 1;
      p.armorDown = 1;
      p.skills.add("Leap");
      p.skills.add("Block");
      p.skills.add("Dodge");
      p.displaySkills.addAll(p.skills);
      p.altDisplaySkills.addAll(p.skills);

      SwingUtilities.invokeLater(new Runnable() {
         public void run() {
            // The true argument turns on SKILL_SELECTED events, and PlayerPanelTest expects a
            // panel built without it to fire none.
            PlayerPanel panel = new PlayerPanel(new GameSettings(), true);
            panel.addPropertyChangeListener("SKILL_SELECTED", new PropertyChangeListener() {
               public void propertyChange(PropertyChangeEvent evt) {
                  System.out.println("skill selected: \"" + evt.getOldValue() + "\"");
               }
            });
            panel.showPlayer(p);
            JFrame frame = new JFrame("Player card");
            frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
            frame.getContentPane().add(panel);
            frame.pack();
            frame.setVisible(true);
         }
      });
   }
}
