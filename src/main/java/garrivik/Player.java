/*
 * Holds one player's data as plain public fields that a host program fills before handing the
 * object to PlayerPanel; nothing here checks the values.
 */
package garrivik;

import java.util.Vector;

/**
 * One player as PlayerPanel shows it: name, position, portrait path, stats, star player points,
 * skills and the counts behind the counters and stat dots.
 */
public class Player {
   public String name = "";
   public String position = "";
   public String imagePath = "";
   public int number;
   public int move;
   public int strength;
   public int agility;
   public int armor;
   public int spp;
   public int completions;
   public int touchdowns;
   public int casualties;
   public int interceptions;
   public int mvpAwards;
   public int markerCount;
   public int moveUp;
   public int moveDown;
   public int strengthUp;
   public int strengthDown;
   public int agilityUp;
   public int agilityDown;
   public int armorUp;
   public int armorDown;
   /**
    * The panel lists displaySkills or altDisplaySkills, and the tests expect marking a skill to
    * leave this list unchanged.
    */
   public Vector skills = new Vector();
   public Vector displaySkills = new Vector();
   public Vector altDisplaySkills = new Vector();
}
