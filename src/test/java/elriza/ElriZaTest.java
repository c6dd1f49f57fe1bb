package elriza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class ElriZaTest {

	/** Writes a FASTA text to a temporary file and returns its path. */
	static String fasta(String text) throws Exception {
		File file = File.createTempFile("elriza", ".fasta");
		file.deleteOnExit();
		Files.writeString(file.toPath(), text);
		return file.getPath();
	}

	/** Runs the program on a FASTA file and returns its printed seed lines, in printed order. */
	private static List<String> seeds(String fasta) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream console = System.out;
		System.setOut(new PrintStream(out, true));
		try {
			ElriZa.main(new String[] {fasta});
		} finally {
			System.setOut(console);
		}
		List<String> seeds = new ArrayList<>();
		for (String line : out.toString().split("\n"))
			if (line.contains("Fitness Score"))
				seeds.add(line);
		return seeds;
	}

	@Test
	public void examplePrintsThePlantedMotifBestFirst() throws Exception {
		List<String> seeds = seeds("Files/example.fasta");
		assertTrue(seeds.size() > 0);
		assertTrue(seeds.get(0), seeds.get(0).matches("W-C-.*-Y-G-D-M-K-.*"));
		double last = Double.MAX_VALUE;
		for (String seed : seeds) {
			double score = Double.parseDouble(seed.substring(seed.indexOf('=') + 1).trim());
			assertTrue(score <= last);
			last = score;
		}
	}

	/**
	 * CAHPAGDM stands in all three sequences; the first also holds the variant CWHPWGDM, which
	 * only the merged occurrences of the later sequences bring into a seed.
	 */
	@Test
	public void mergedOccurrencesGiveTheVariantSeed() throws Exception {
		List<String> seeds = seeds(fasta(">a\nMKTLLVSGEFRNSTLECAHPAGDMKVLESRTQRLNQTEVKSQWEYIGCWHPWGDMTSRVELQKN\n"
				+ ">b\nEIRKFLNSQSTLECAHPAGDMKVLEGKI\n>c\nGSVLKEQTRDSTLECAHPAGDMKVLETSRF\n"));
		assertTrue(seeds.get(0), seeds.get(0).startsWith("S-T-L-E-C-A-H-P-A-G-D-M-K-V-L-E "));
		assertEquals(1, seeds.stream().filter(s -> s.startsWith("C-x-H-P-x-G-D-M ")).count());
	}

	/** Seeds that start with two gap columns stop at the next gap column instead of running on to the C. */
	@Test
	public void elongationStopsAfterTwoGapColumnsInARow() throws Exception {
		for (String seed : seeds(fasta(">a\nKLDGCNTEQRWCHPYGDMKWLESTV\n>b\nMSVECLAKASWCHPYGDMKWRNEIQ\n"
				+ ">c\nTEKNCVRGDHWCHPYGDMKWAGLPD\n")))
			assertTrue(seed, seed.startsWith("W-C-H-P-Y-G-D-M-K-W "));
	}
}
