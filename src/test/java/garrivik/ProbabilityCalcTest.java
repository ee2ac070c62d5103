/*
 * Checks ProbabilityCalc's tally against hand-worked numbers. The three base calls are tested
 * first for how each adds to sumWeightA, sumWeightB and the count. Every other helper is then run
 * by records() beside the base call and odds it should amount to, and the two results are
 * compared. A helper therefore passes whenever it picks the same base call with the same two
 * chances.
 */
package garrivik;

import static org.junit.jupiter.api.Assertions.*;

import java.util.function.Consumer;

import org.junit.jupiter.api.Test;

public class ProbabilityCalcTest {
   /** Each call records what the hand-worked odds, given to the three tally calls, record. */
   static void records(Consumer<ProbabilityCalc> call, Consumer<ProbabilityCalc> odds) {
      ProbabilityCalc got = new ProbabilityCalc();
      ProbabilityCalc want = new ProbabilityCalc();
      call.accept(got);
      odds.accept(want);
      // The sums are compared to 1e-9 because the helper and the hand-worked call may reach the
      // same total through different floating-point steps.
      assertEquals(want.count, got.count);
      assertEquals(want.sumWeightA, got.sumWeightA, 1e-9);
      assertEquals(want.sumWeightB, got.sumWeightB, 1e-9);
   }

   @Test
   void tallyWeighsEachOutcome() {
      ProbabilityCalc c = new ProbabilityCalc();
      // With nothing recorded the ratio is 0.5 rather than a division by zero.
      assertEquals(0.5, c.getRatio());
      c.addDiceOdds(0.5, 0.3);
      // For chances 0.5 and 0.3, addDiceOdds adds 1/0.6 to both sums and addSecondOdds adds 2.5 to
      // the second only. addBothOdds adds 1/1.2 to the first and 1.25 to the second.
      assertEquals(1 / 0.6, c.sumWeightA, 1e-9);
      assertEquals(1 / 0.6, c.sumWeightB, 1e-9);
      c.addSecondOdds(0.5, 0.3);
      assertEquals(1 / 0.6 + 2.5, c.sumWeightB, 1e-9);
      c.addBothOdds(0.5, 0.3);
      double a = 1 / 0.6 + 1 / 1.2;
      double b = 1 / 0.6 + 2.5 + 1 / 1.2 + 1.25;
      assertEquals(a, c.sumWeightA, 1e-9);
      assertEquals(b, c.sumWeightB, 1e-9);
      assertEquals(a / b, c.getRatio(), 1e-9);
      // Each of the three calls counts once, and toString prints both sums followed by their
      // ratio.
      assertEquals(3, c.getCount());
      assertEquals(a + " / " + b + " = " + a / b, c.toString());
      // An outcome with no chance left records nothing.
      c.addDiceOdds(0, 1);
      c.addSecondOdds(1, 0);
      c.addBothOdds(1, 0);
      assertEquals(3, c.getCount());
      c.reset();
      assertEquals(0, c.getCount());
      assertEquals(0.5, c.getRatio());
   }

   @Test
   void block() {
      // The last argument picks the base call for the same chances: 6 gives addDiceOdds, 2
      // addBothOdds and 1 addSecondOdds.
      records(c -> c.addBlock(3, 0, 6), c -> c.addDiceOdds(4.0 / 6, 1.0 / 6));
      records(c -> c.addBlock(3, 0, 2), c -> c.addBothOdds(4.0 / 6, 1.0 / 6));
      records(c -> c.addBlock(3, 0, 1), c -> c.addSecondOdds(4.0 / 6, 1.0 / 6));
      records(c -> c.addBlock(4, -4, 5), c -> c.addSecondOdds(1.0 / 6, 5.0 / 6));
      records(c -> c.addBlock(9, 0, 5), c -> c.addBothOdds(1.0 / 6, 1.0 / 6));
   }

   @Test
   void dodge() {
      // The flag and the count choose between addSecondOdds and addDiceOdds, and the flag also
      // moves the chances from 5/6 and 1/6 to 4/6 and 2/6.
      records(c -> c.addDodgeOdds(true, 2), c -> c.addSecondOdds(4.0 / 6, 2.0 / 6));
      records(c -> c.addDodgeOdds(true, 3), c -> c.addDiceOdds(4.0 / 6, 2.0 / 6));
      records(c -> c.addDodgeOdds(false, 1), c -> c.addSecondOdds(5.0 / 6, 1.0 / 6));
      records(c -> c.addDodgeOdds(false, 2), c -> c.addDiceOdds(5.0 / 6, 1.0 / 6));
   }

   @Test
   void strength() {
      records(c -> c.addStrengthOdds(4, false, 4), c -> c.addDiceOdds(3.0 / 6, 3.0 / 6));
      records(c -> c.addStrengthOdds(4, false, 3), c -> c.addSecondOdds(3.0 / 6, 3.0 / 6));
      // With the flag set, the second chance drops to 0.
      records(c -> c.addStrengthOdds(4, true, 3), c -> c.addSecondOdds(3.0 / 6, 0));
      records(c -> c.addStrengthOdds(1, false, 1), c -> c.addSecondOdds(5.0 / 6, 1.0 / 6));
   }

   @Test
   void rolls() {
      records(c -> c.addRollOdds(3, 3), c -> c.addDiceOdds(4.0 / 6, 2.0 / 6));
      records(c -> c.addRollOdds(3, 2), c -> c.addSecondOdds(4.0 / 6, 2.0 / 6));
      records(c -> c.addAgilityOdds(7, 6), c -> c.addDiceOdds(1.0 / 6, 5.0 / 6));
      records(c -> c.addTargetOdds(0, 1), c -> c.addSecondOdds(5.0 / 6, 1.0 / 6));
   }

   @Test
   void armor() {
      records(c -> c.addArmorOdds(2, false, false, true, false, false, false, false), c -> c.addDiceOdds(20.0 / 36, 4.0 / 36));
      records(c -> c.addArmorOdds(2, false, false, false, true, false, false, false), c -> c.addBothOdds(27.0 / 36, 1.0 / 36));
      records(c -> c.addArmorOdds(2, false, false, false, true, true, false, false), c -> c.addBothOdds(20.0 / 36, 1.0 / 36));
      records(c -> c.addArmorOdds(2, true, true, false, false, false, false, true), c -> c.addSecondOdds(1.0 / 36, 20.0 / 36));
      records(c -> c.addArmorOdds(2, false, true, false, false, false, true, true), c -> c.addSecondOdds(20.0 / 36, 4.0 / 36));
      records(c -> c.addArmorOddsSimple(2, false, false, false, false, false), c -> c.addSecondOdds(20.0 / 36, 4.0 / 36));
      // A first argument of 0 records nothing at all.
      records(c -> c.addArmorOdds(0, false, false, true, false, false, false, false), c -> {});
      records(c -> c.addArmorOddsSimple(0, false, false, false, false, false), c -> {});
   }

   @Test
   void injury() {
      records(c -> c.addInjuryOdds(8, 0, 8, 0, 0), c -> c.addSecondOdds(10.0 / 36, 26.0 / 36));
      // Some inputs record two outcomes, each through its own base call.
      records(c -> c.addInjuryOdds(9, 1, 9, 0, 10), c -> {
         c.addDiceOdds(10.0 / 36, 26.0 / 36);
         c.addDiceOdds(6.0 / 36, 21.0 / 36);
      });
      records(c -> c.addInjuryOdds(8, 0, 9, 3, 5), c -> {
         c.addDiceOdds(10.0 / 36, 26.0 / 36);
         c.addBothOdds(21.0 / 36, 6.0 / 36);
      });
      records(c -> c.addInjuryOdds(8, 0, 9, 0, 7), c -> {
         c.addDiceOdds(10.0 / 36, 26.0 / 36);
         c.addSecondOdds(6.0 / 36, 21.0 / 36);
      });
      // The rolls are clamped to 1–12.
      records(c -> c.addInjuryOdds(15, 0, 12, 0, 0), c -> c.addSecondOdds(0, 1));
      records(c -> c.addInjuryOdds(0, 3, 2, 10, 0), c -> {
         c.addDiceOdds(1, 0);
         c.addDiceOdds(1, 0);
      });
   }

   @Test
   void probabilityAt() {
      // A second argument above the first gives addDiceOdds and an equal one gives addSecondOdds.
      // Targets past either end give chances of 1 and 0.
      records(c -> c.addProbabilityAt(7, 8), c -> c.addDiceOdds(15.0 / 36, 21.0 / 36));
      records(c -> c.addProbabilityAt(7, 7), c -> c.addSecondOdds(15.0 / 36, 21.0 / 36));
      records(c -> c.addProbabilityAt(0, 2), c -> c.addDiceOdds(1, 0));
      records(c -> c.addProbabilityAt(13, 12), c -> c.addSecondOdds(0, 1));
   }
}
