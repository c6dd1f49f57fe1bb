/*
 * Scans every sequence line in Files/OutputKmer.txt for windows that score close to the kmer. Each
 * hit is recorded on the kmer, and the kmer is marked invalid at the first sequence with no hit.
 */
package elriza;

import java.io.File;
import java.util.Scanner;
import java.util.TreeMap;

public class Manager {
	public void ConnectionBuilder(String kmer, String currentSequence, int kmerLength, Score s,KMER kmerptr) throws Exception {
		File file = new File("Files/OutputKmer.txt");
		// A hit needs at least 65% of the kmer's score against itself: a self-score of 20 lets 13
		// pass and makes 12 fail.
		double score = s.getKmerScore(kmer,kmer)*.65;
		try (Scanner scan = new Scanner(file)) {
			int sc = 0;
			while (scan.hasNextLine()) {
				String data = scan.nextLine();
				if(data.compareTo(currentSequence) == 0) {
					// Matching lines are skipped but still numbered, which keeps sc equal to the
					// line index.
					sc++;
					continue;
				}
				boolean cover = false;
				for (int i = 0; i < data.length(); i++) {
					if (i + kmerLength <= data.length()) {
						String Testkmer = data.substring(i, i + kmerLength);
						double[] hit = s.getScore(kmer, Testkmer,kmerptr);
						if (hit[0] >= score) {
							if (cover == false) {
								cover = true;
								kmerptr.updateCoverage();
							}
							kmerptr.updateConnection(sc, i, (int)hit[0]);
							kmerptr.updateWeight(1);
						}
					}
				}

				TreeMap<Integer,LinkList<Integer>> con = kmerptr.getConnection();
				if(!con.containsKey(sc)){
					kmerptr.valid = false;
					break;
				}
				sc++;


			}
		}
		file = null;
	}
}
