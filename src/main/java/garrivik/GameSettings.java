package garrivik;

/**
 * Settings a host program hands to PlayerPanel.
 */
public class GameSettings {
   /** PlayerPanel lists a player's altDisplaySkills instead of displaySkills when set. */
   public boolean useAltSkills = false;
}
