package elriza;

import java.util.ArrayList;

public class Binomial {

	/**
	 * getExpectation adds to prob without resetting it, so repeated calls on one instance add up.
	 */
	double prob = 0;
	/* arr[] --> kmer characters
       data[] --> positions chosen for the current combination
       start & end --> Starting and Ending indexes in arr[]
       index --> Current index in data[]
       r --> Size of a combination */
	public void combinationUtil(double[] background, char arr[], ArrayList data, int start, int end, int index, int r,int kmerLength) {
		// Current combination is complete, add its probability
		if (index == r) {

			// Chance that exactly the chosen positions match and the others do not, e.g. chances
			// 0.3 and 0.5 with only the first chosen: 0.3*(1-0.5)=0.15.
			double a = 1;
			for(int i=0; i<kmerLength; i++) {
				if(data.contains(i))
					a*=background[arr[i]-65];
				else
					a*=1-background[arr[i]-65];
			}

			prob+=a;
			return;
		}

		// replace index with all possible elements. The condition
		// "end-i+1 >= r-index" makes sure that including one element
		// at index will make a combination with remaining elements
		// at remaining positions
		for (int i = start; i <= end && end - i + 1 >= r - index; i++) {
			// data is reused across branches; once it holds r entries, slots are overwritten
			// rather than added.
			if(data.size() == r)
				data.set(index, i);
			else
				data.add(index, i);
			combinationUtil(background, arr, data, i + 1, end, index + 1, r,kmerLength);
		}
	}
	/**
	 * For each of the 20 residues, sums the background of every residue it scores positively
	 * against; other letters stay zero.
	 */
	double[] setBackground(double[] bg, Score score) throws Exception {
		double[] b = new double[26];
		String s = "ARNDCQEGHILKMFPSTWYV";
		for(int i=0; i<s.length(); i++) {
			char ref = s.charAt(i);
			for (int j = 0; j < s.length(); j++) {
				char check = s.charAt(j);
				if(score.getCharScore(ref,check) >0)
					b[ref-65] += bg[check-65];
			}
		}
		return b;
	}
	public double getExpectation(double[] background, String Kmer, int r, Score s) throws Exception {

		char[] a = new char[Kmer.length()];
		double[] bg = setBackground(background,s);
		for(int i=0; i<Kmer.length(); i++)
			a[i]=Kmer.charAt(i);

		int n = a.length;
		ArrayList<Integer> data = new ArrayList<>();
		// Summing every count from r up to the full length gives the chance of at least r matching
		// positions.
		for(int i=r; i<=Kmer.length(); i++){
			combinationUtil(bg, a, data, 0, n-1, 0, i,Kmer.length());
			data.clear();
		}
		return prob;
	}
}
