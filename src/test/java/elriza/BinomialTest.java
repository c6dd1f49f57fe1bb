package elriza;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

public class BinomialTest {

	/**
	 * With 0.05 for every residue, W scores positively against W, F and Y (0.15) and C only
	 * against C (0.05).
	 */
	@Test
	public void expectationSumsTheChanceOfAtLeastRMatches() throws Exception {
		double[] background = new double[26];
		Arrays.fill(background, 0.05);
		Score s = new Score();
		assertEquals(0.15 * 0.05, new Binomial().getExpectation(background, "WC", 2, s), 1e-12);
		assertEquals(1 - 0.85 * 0.95, new Binomial().getExpectation(background, "WC", 1, s), 1e-12);
	}
}
