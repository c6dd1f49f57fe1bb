/*
 * Checks that FileIo.totalSequence reads a FASTA file into sequences, counts them and their k-mers
 * and fills letter frequencies, and that bad input fails.
 */
package elriza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.io.FileNotFoundException;

import org.junit.Test;

public class FileIoTest {

	@Test
	public void totalSequenceCountsSequencesKmersAndFrequencies() throws Exception {
		FileIo io = new FileIo();
		double[] frequency = new double[26];
		// Lines of one record join and the blank line drops out: ACDEF gives 5 - 3 + 1 = 3 windows
		// of 3 and AAC gives 1, so 2 sequences and 4 k-mers.
		assertEquals("2,4", io.totalSequence(ElriZaTest.fasta(">one\nACD\nEF\n\n>two\nAAC\n"), 3, frequency));
		assertEquals(3.0 / 8, frequency['A' - 65], 1e-12);
		assertEquals(2.0 / 8, frequency['C' - 65], 1e-12);
		assertEquals("ACDEF", io.getSequence(0));
		assertEquals("AAC", io.getSequence(1));
	}

	@Test
	public void aMissingFileOrALetterOutsideAToZFails() throws Exception {
		FileIo io = new FileIo();
		assertThrows(FileNotFoundException.class, () -> io.totalSequence("Files/missing.fasta", 8, new double[26]));
		// Lowercase letters fall past the 26-slot array, since 'a' - 65 is 32.
		assertThrows(ArrayIndexOutOfBoundsException.class, () -> io.totalSequence(ElriZaTest.fasta(">one\nACDEFGHIK\n>two\nacdefghik\n"), 8, new double[26]));
	}
}
