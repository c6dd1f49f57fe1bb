/*
 * Turns a FASTA-style file into one sequence per line in Files/OutputKmer.txt, then reads that
 * file back. totalSequence must run first: it deletes and rewrites the output file, counts
 * sequences and letter frequencies, and returns the sequence count and the total number of kmer
 * windows. parseFile and getSequence read only the file it produced. parseFile hands each line,
 * with its zero-based sequence number, to Utility.getKmer and keeps nonempty results as bins.
 */
package elriza;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

public class FileIo {
	public String totalSequence(String Filename,int KmerLength, double[] frequency) throws Exception {
		File file = new File(Filename);
		int count = 0;
		int maxKmer = 0;
		int totalChar = 0;
		try (Scanner sc = new Scanner(file)) {
			Pattern p = Pattern.compile("^>.*");
			// Matches lines made only of whitespace or asterisks, which are skipped as blank.
			Pattern sn = Pattern.compile("([\\s*\\n\\r]*)");
			Matcher m;
			String content = "";
			count = 0;
			File ofile = new File("Files/OutputKmer.txt");
			if (ofile.exists() && ofile.isFile()) {
				ofile.delete();
			}
			ofile.createNewFile();
			FileWriter fileWriter = new FileWriter(ofile, true);
			try (BufferedWriter bw = new BufferedWriter(fileWriter)) {
				while (sc.hasNextLine()) {
					String line = sc.nextLine();
					m = p.matcher(line);
					if (m.matches()) { // a header line starts a new sequence
						count++; //sequence count

						if (content.length() > 0) {
							// A sequence of length L has L-k+1 windows, so lengths 10 and 8 with
							// k=3 give 8+6=14.
							maxKmer += (content.length() - KmerLength + 1);
							totalChar += content.length();
							for(int i=0; i<content.length(); i++) {
								// Each letter is counted at index char-65, so 'A' goes to slot 0
								// and 'C' to slot 2.
								frequency[content.charAt(i)-65]++;
							}
							// The carriage return ends each sequence so that Scanner.nextLine and
							// Files.lines later read it back as one line; the last sequence is
							// written without it.
							content+="\r";
							bw.write(content);
							content = "";
						}
						continue;
					}
					m = sn.matcher(line);
					if (!m.matches()) {  //skip blank lines, append sequence lines to the current sequence
						line=line.replace("\n","");
						content = content + line;


					}
				}
				if (content.length() > 0) {
					maxKmer += (content.length() - KmerLength + 1);
					totalChar += content.length();
					for(int i=0; i<content.length(); i++) {
						frequency[content.charAt(i)-65]++;
					}
				}
				bw.write(content);
				bw.close();
				ofile = null;
				fileWriter = null;
			}
		}
		file = null;
		System.out.println("TotalChar ="+totalChar);
		for(int i=0; i<frequency.length; i++)
			frequency[i]/=totalChar;

		return (count + "," + maxKmer);
	}
	//Reads each line of the output file and collects its kmers through Utility.getKmer().
	public BinList parseFile(int kmerLength, int totalSequence, FileIo io,double[] frequency,int maxKmer) throws Exception {
		String currentSequence;
		File file = new File("Files/OutputKmer.txt");
		Scanner sc = new Scanner(file);
		Utility u = new Utility();
		Score s = new Score();
		int SequenceCount = 0;
		BinList Bin = new BinList();
		while (sc.hasNextLine()) {
			currentSequence = sc.nextLine();
			LinkedHashMap<String,KMER> c = u.getKmer(currentSequence, kmerLength, totalSequence, s,frequency,maxKmer,Bin.getHead(),SequenceCount);
			if(!c.isEmpty()){
				Bin.addNode(c,SequenceCount);
			}
			SequenceCount++;
		}
		sc.close();

		s=null;
		u = null;
		file = null;

		return Bin;
	}
	public String getSequence(int n) throws IOException{
		try (Stream<String> lines =
					 Files.lines(Paths.get("Files/OutputKmer.txt"))) {

			return lines.skip(n).findFirst().get();
		}
	}
}
