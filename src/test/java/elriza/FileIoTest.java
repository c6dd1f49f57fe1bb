package elriza;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class FileIoTest {

	@Test
	public void totalSequenceCountsSequencesKmersAndFrequencies() throws Exception {
		FileIo io = new FileIo();
		double[] frequency = new double[26];
		assertEquals("2,4", io.totalSequence(ElriZaTest.fasta(">one\nACD\nEF\n\n>two\nAAC\n"), 3, frequency));
		assertEquals(3.0 / 8, frequency['A' - 65], 1e-12);
		assertEquals(2.0 / 8, frequency['C' - 65], 1e-12);
		assertEquals("ACDEF", io.getSequence(0));
		assertEquals("AAC", io.getSequence(1));
	}
}
