/*
 * Checks FilterSequence: CalculateVar solves for the Karlin-Altschul lambda and K of a score
 * distribution, and SignificanceTest prunes a k-mer's hits by those statistics.
 */
package elriza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class FilterSequenceTest {

	@Test
	public void calculateVarGivesKarlinAltschulLambdaAndK() throws Exception {
		FilterSequence fs = new FilterSequence();
		// The probabilities are indexed from the lowest score, here -1 to 1; solving 0.75 e^-λ +
		// 0.25 e^λ = 1 gives e^λ = 3.
		double[] var = fs.CalculateVar(-1, 1, new double[] {0.75, 0, 0.25});
		assertEquals(Math.log(3), var[0], 1e-9);
		assertEquals(1.0 / 3, var[1], 1e-9);

		// BLOSUM62 under the Robinson and Robinson background frequencies
		String letters = "ARNDCQEGHILKMFPSTWYV";
		double[] bg = {0.07805, 0.05129, 0.04487, 0.05364, 0.01925, 0.04264, 0.06295, 0.07377, 0.02199, 0.05142,
				0.09019, 0.05744, 0.02243, 0.03856, 0.05203, 0.07120, 0.05841, 0.01330, 0.03216, 0.06441};
		Score s = new Score();
		double[] prob = new double[16];
		for (int i = 0; i < 20; i++)
			for (int j = 0; j < 20; j++)
				prob[s.getCharScore(letters.charAt(i), letters.charAt(j)) + 4] += bg[i] * bg[j];
		var = fs.CalculateVar(-4, 11, prob);
		assertEquals(0.3176, var[0], 5e-4);
		assertEquals(0.134, var[1], 1e-3);

		// a mean that is not negative has no positive root
		var = fs.CalculateVar(-1, 1, new double[] {0.5, 0, 0.5});
		assertTrue(Double.isNaN(var[0]) && Double.isNaN(var[1]));
	}

	/** Per-position scores -1,-1,-1,+1 give lambda ln 3 and K 1/3: with len 8, 6 passes and 5 fails. */
	private static KMER kmer(int[][] hits) {
		KMER k = new KMER(0);
		for (int score : new int[] {-1, -1, -1, 1})
			k.setProbability(score);
		for (int[] hit : hits)
			k.updateConnection(hit[0], hit[1], hit[2]);
		return k;
	}

	@Test
	public void significanceTestKeepsPassingPositionsAndClearsAFailedKmer() throws Exception {
		// Sequence 1 has hits at 10 and 20 scoring 6 and 5, and only the 6 passes, so its list
		// keeps 10 alone; sequence 2's hit at 4 scores 7 and stays.
		KMER k = kmer(new int[][] {{1, 10, 6}, {1, 20, 5}, {2, 4, 7}});
		new FilterSequence().SignificanceTest("WCHPYGDM", k, 8, 0);
		assertEquals(10, (int) k.getConnection().get(1).getHead().getValue());
		assertNull(k.getConnection().get(1).getHead().next);
		assertEquals(4, (int) k.getConnection().get(2).getHead().getValue());

		// Here sequence 2's only hit scores 5 and fails, and the whole k-mer is cleared, leaving
		// no connections and coverage 0.
		k = kmer(new int[][] {{1, 10, 6}, {2, 4, 5}});
		new FilterSequence().SignificanceTest("WCHPYGDM", k, 8, 0);
		assertTrue(k.getConnection().isEmpty());
		assertEquals(0, k.getCoverage());
	}
}
