/*
 * Accumulates two weight sums over a series of game events, each given as a pair of probabilities,
 * and reports their ratio through getRatio. Every add method first spreads whatever probability
 * the pair leaves unassigned evenly over both sides, then adds the inverse of one or both to the
 * sums depending on the outcome, counting each event it accepts. reset clears the sums between
 * series.
 */
package garrivik;

public class ProbabilityCalc {
   double sumWeightA;
   double sumWeightB;
   long count;
   /**
    * Values fall from 1 at indices 0 and 1 to 0 at index 12; callers clamp their index into 1..12
    * first.
    */
   double[] rollProbs;
   int targetValue = 50;

   public ProbabilityCalc() {
      reset();
      rollProbs = new double[13];
      rollProbs[0] = 1;
      rollProbs[1] = 1;
      rollProbs[2] = 0.9722222222222222;
      rollProbs[3] = 0.9166666666666666;
      rollProbs[4] = 0.8333333333333334;
      rollProbs[5] = 0.7222222222222222;
      rollProbs[6] = 0.5833333333333334;
      rollProbs[7] = 0.4166666666666667;
      rollProbs[8] = 0.2777777777777778;
      rollProbs[9] = 0.16666666666666666;
      rollProbs[10] = 0.08333333333333333;
      rollProbs[11] = 0.027777777777777776;
      rollProbs[12] = 0.0;
   }

   public void reset() {
      sumWeightA = 0;
      sumWeightB = 0;
      count = 0;
   }

   public void setTargetValue(int value) {
      targetValue = value;
   }

   public int getTargetValue() {
      return targetValue;
   }

   /**
    * Adds the inverse of the first probability to both sums. Example: (0.5, 0.3) leaves 0.2,
    * adjusted to 0.6 and 0.4, so both sums grow by about 1.667. An event whose adjusted first
    * probability is not positive is dropped and not counted.
    */
   public void addDiceOdds(double probA, double probB) {
      double probD = 1-probA-probB;
      probA+=probD/2;
      probB+=probD/2;
      if (probA > 0) {
         this.count++;
         sumWeightA+=1/probA;
         sumWeightB+=1/probA;
      }
   }

   /**
    * Adds only to sumWeightB, using the inverse of the adjusted second probability, which lowers
    * the ratio.
    */
   public void addSecondOdds(double probA, double probB) {
      double probD = 1-probA-probB;
      probA+=probD/2;
      probB+=probD/2;
      if (probB > 0) {
         this.count++;
         sumWeightB+=1/probB;
      }
   }

   /**
    * Half of the first inverse goes to both sums, and half of the second inverse goes only to
    * sumWeightB.
    */
   public void addBothOdds(double probA, double probB) {
      double probD = 1-probA-probB;
      probA+=probD/2;
      probB+=probD/2;
      if (probA > 0 && probB > 0) {
         this.count++;
         sumWeightA+=1/(2*probA);
         sumWeightB+=1/(2*probA)+1/(2*probB);
      }
   }

   public double getRatio() {
      // With no weight yet the ratio is an even 0.5.
      if (sumWeightB == 0) return 0.5;
      return sumWeightA / sumWeightB;
   }

   public long getCount() {
      return this.count;
   }

   public double clampDice(int value) {
      if (value < 2) return 2;
      else if (value > 6) return 6;
      return value;
   }

   /**
    * Example: ST 3 and A 1 give probStruckDown 5/6 and probPush 1/6. A result of 1 goes to
    * addSecondOdds; a result of 3 gives 3+1 >= 3, so addDiceOdds; with ST 5 the same result gives
    * 4 < 5 and so addBothOdds.
    */
   public void addBlock(int ST, int A, int result) {
      ST = (int)clampDice(ST);
      double probStruckDown = (7-clampDice(ST-A))/6;
      double probPush = (clampDice(2-A)-1)/6;
      if (result == 6 || (result != 1 && result+A >= 2)) {
         if (result != 6 && result+A < ST)
          addBothOdds(probStruckDown, probPush);
         else
          addDiceOdds(probStruckDown, probPush);
      } else {
         addSecondOdds(probStruckDown, probPush);
      }
   }

   /**
    * The pair is (4/6, 2/6) with threshold 3 when hasTO is set, otherwise (5/6, 1/6) with
    * threshold 2; a roll below the threshold counts only toward sumWeightB.
    */
   public void addDodgeOdds(boolean hasTO, int modifiedRoll) {
      if (hasTO) {
         if (modifiedRoll < 3)
          addSecondOdds((double)(6-2)/6, (double)2/6);
         else
          addDiceOdds((double)(6-2)/6, (double)2/6);
      } else {
         if (modifiedRoll < 2)
          addSecondOdds((double)(6-1)/6, (double)1/6);
         else
          addDiceOdds((double)(6-1)/6, (double)1/6);
      }
   }

   public void addStrengthOdds(int StJ, boolean hasSG, int result) {
      StJ = (int)clampDice(StJ);
      double probSuccess = (double)(7-StJ)/6;
      double probFailure = (double)(StJ-1)/6;
      // Zeroing the failure chance lets normalization give it half the rest: StJ 4 gives 0.5 and
      // 0, adjusted to 0.75 and 0.25.
      if (hasSG) probFailure = 0;
      if (result >= StJ)
       addDiceOdds(probSuccess, probFailure);
      else
       addSecondOdds(probSuccess, probFailure);
   }

   public void addAgilityOdds(int modifiedRoll, int result) {
      addRollOdds(modifiedRoll, result);
   }

   public void addTargetOdds(int modifiedRoll, int result) {
      addRollOdds(modifiedRoll, result);
   }

   /**
    * Example: modifiedRoll 4 gives 3/6 each way; a result of 4 or more goes to addDiceOdds.
    */
   public void addRollOdds(int modifiedRoll, int result) {
        modifiedRoll = (int)clampDice(modifiedRoll);
        double probSuccess = (double)(7-modifiedRoll)/6;
        double probFailure = (double)(modifiedRoll-1)/6;
        if (result >= modifiedRoll)
       addDiceOdds(probSuccess, probFailure);
      else
       addSecondOdds(probSuccess, probFailure);
   }

   /**
    * keg forces pg off, and AV 0 returns without counting. Example with ch, pg and hasSG false and
    * AV 2: armorRoll 2 and playerRoll 2 give 1-(4/6)^2 ≈ 0.556 and (2/6)^2 ≈ 0.111. fail routes to
    * addSecondOdds, otherwise you to addDiceOdds, otherwise addBothOdds.
    */
   public void addArmorOdds(int AV, boolean hasSG, boolean fail, boolean you, boolean ch, boolean ch74Failed, boolean keg, boolean pg) {
      if (keg) pg = false;
      if (AV == 0) return;
      int armorRoll = 1;
      int playerRoll = 1;
      if (ch && !ch74Failed) armorRoll++;
      if (!ch) playerRoll++;
      if (!pg) armorRoll++;

      double probArmorBroken, probPlayerArmorNotBroken;

      if (!hasSG) {
         probArmorBroken = 1-Math.pow((double)(6-armorRoll)/6, AV);
         probPlayerArmorNotBroken = Math.pow((double)playerRoll/6, AV);
      } else {
         probArmorBroken = Math.pow((double)armorRoll/6, AV);
         probPlayerArmorNotBroken = 1-Math.pow((double)(6-playerRoll)/6, AV);
      }
      if (fail)
       addSecondOdds(probArmorBroken, probPlayerArmorNotBroken);
      else if (you)
       addDiceOdds(probArmorBroken, probPlayerArmorNotBroken);
      else
       addBothOdds(probArmorBroken, probPlayerArmorNotBroken);
   }

   public void addArmorOddsSimple(int AV, boolean SG, boolean ch, boolean ch74Failed, boolean keg, boolean pg) {
      // Always takes the fail path, so only sumWeightB grows.
      addArmorOdds(AV, SG, true, false, ch, ch74Failed, keg, pg);
   }

   /**
    * A result at or below the clamped roll records one second-only event. A higher result records
    * a dice event and then a second event built from 9-TM and 7-TM, routed by randomSupport+TM:
    * above 9 to addDiceOdds, above 7 to addBothOdds, else addSecondOdds. Example: TM 2 and
    * randomSupport 6 sum to 8, giving addBothOdds with rollProbs[7] and 1-rollProbs[5].
    */
   public void addInjuryOdds(int AV, int benefitRoll, int result, int TM, int randomSupport) {
      int roll = AV-benefitRoll;
      if (roll < 1) roll = 1;
      if (roll > 12) roll = 12;
      double prob = rollProbs[roll];
      if (result <= roll)
       addSecondOdds(prob, 1-prob);
      else {
         addDiceOdds(prob, 1-prob);
         int rollA = 9-TM;
         int rollB = 7-TM;
         if (rollA > 12) rollA = 12;
         if (rollA < 1) rollA = 1;
         if (rollB > 12) rollB = 12;
         if (rollB < 1) rollB = 1;
         if (randomSupport+TM > 9)
          addDiceOdds(rollProbs[rollA], 1-rollProbs[rollB]);
         else if (randomSupport+TM > 7)
          addBothOdds(rollProbs[rollA], 1-rollProbs[rollB]);
         else
          addSecondOdds(rollProbs[rollA], 1-rollProbs[rollB]);
      }
   }

   /**
    * After clamping to 1..12, a result above the average records a dice event, otherwise a
    * second-only event.
    */
   public void addProbabilityAt(int rollAverage, int result) {
      if (rollAverage < 1) rollAverage = 1;
      if (rollAverage > 12) rollAverage = 12;
      if (result > rollAverage)
       addDiceOdds(rollProbs[rollAverage], 1-rollProbs[rollAverage]);
      else
       addSecondOdds(rollProbs[rollAverage], 1-rollProbs[rollAverage]);
   }

   /**
    * Prints both sums and their raw quotient; with both sums zero the double division gives NaN.
    */
   public String toString() {
      StringBuffer s = new StringBuffer();
      s.append(sumWeightA);
      s.append(" / ");
      s.append(sumWeightB);
      s.append(" = ");
      s.append(sumWeightA/sumWeightB);
      return s.toString();
   }
}
