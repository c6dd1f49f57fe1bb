/*
 * Checks that Manager.ConnectionBuilder finds a k-mer's hits in each read sequence and marks the
 * k-mer invalid when one sequence has none; totalSequence must run first, since ConnectionBuilder
 * opens the work file it leaves.
 */
package elriza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileNotFoundException;

import org.junit.Test;

public class ManagerTest {

	private static KMER connect(String fasta) throws Exception {
		new FileIo().totalSequence(ElriZaTest.fasta(fasta), 8, new double[26]);
		KMER k = new KMER(0);
		new Manager().ConnectionBuilder("WCHPYGDM", "WCHPYGDM", 8, new Score(), k);
		return k;
	}

	@Test
	public void aSequenceWithoutHitMarksTheKmerInvalid() throws Exception {
		// Sequence b holds WCHPYGDM at offset 2, and c holds WCHAYGDM, one letter off, also at 2,
		// so all three sequences count toward coverage.
		KMER k = connect(">a\nWCHPYGDM\n>b\nAAWCHPYGDMA\n>c\nKLWCHAYGDM\n");
		assertTrue(k.valid);
		assertEquals(3, k.getCoverage());
		assertEquals(2, (int) k.getConnection().get(1).getHead().getValue());
		assertEquals(2, (int) k.getConnection().get(2).getHead().getValue());

		k = connect(">a\nWCHPYGDM\n>b\nAAAAAAAAAA\n>c\nKLWCHAYGDM\n");
		assertFalse(k.valid);
		assertTrue(k.getConnection().isEmpty());
	}

	@Test
	public void aMissingWorkFileFails() throws Exception {
		new FileIo().totalSequence(ElriZaTest.fasta(">a\nWCHPYGDM\n>b\nAAWCHPYGDMA\n"), 8, new double[26]);
		new File("Files/OutputKmer.txt").delete();
		assertThrows(FileNotFoundException.class, () -> new Manager().ConnectionBuilder("WCHPYGDM", "WCHPYGDM", 8, new Score(), new KMER(0)));
	}
}
