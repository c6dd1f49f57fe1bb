/*
 * Loads a substitution score table from a text file into a list of column letters and a map from
 * row letter to that row's score strings, then scores characters by column (first argument) and
 * row (second argument). The kmer methods add these scores position by position over two strings
 * of equal length.
 */
package elriza;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Scanner;

//This class gives the score for pair of  kmers
public class Score
{
    private List<String> header;
    private HashMap<String,List<String>> matrix;
    public Score()throws Exception
    {
        //reading blosum
        File file=new File("Files/blosum62.txt");
        Scanner sc=new Scanner(file);
        String line=sc.nextLine();
        // Drops the first three characters of the header line before splitting it into column
        // letters.
        line=line.substring(3);
        matrix=new HashMap<>();
        String ar[]=line.split("\\s+");
        header=Arrays.asList(ar);
        while(sc.hasNextLine())
        {
            line=sc.nextLine();
            String key=line.substring(0, 1);
            // For a row such as "A  4 -1", column 2 is a space, so three characters are dropped.
            // For "R -1  5", it keeps the minus sign.
            if(line.substring(2, 3).equals(" "))line=line.substring(3);//effective on single digit score
            else line=line.substring(2);
            ar=line.split("\\s+");
            matrix.put(key, Arrays.asList(ar));
        }
        sc.close();
    }
    //return both score and aligned length
    public double[] getScore(String ckmer,String tkmer,KMER kmerptr)
    {
        int s=0;
        // Scores are kept per position so each one reaches kmerptr only after summing finishes.
        int ar[]=new int[ckmer.length()];
        double score[]=new double[2];
        score[1]=0;
        score[0]=0;
        int index;
        String v;
        for(int i=0;i<ckmer.length();i++)
        {
            index=header.indexOf(ckmer.charAt(i)+"");
            // tkmer must be at least as long as ckmer, and both must use letters present in the
            // table.
            v=matrix.get(tkmer.charAt(i)+"").get(index);
            s=Integer.parseInt(v);
            score[0]+=s;
            // Ends equal to ckmer.length(), the aligned length.
            score[1]++;
            ar[i]=s;
        }
        for(int i=0;i<ckmer.length();i++)kmerptr.setProbability(ar[i]);
        return score;
    }
    public int getKmerScore(String ckmer,String tkmer)
    {
        int s=0;
        int index;
        String v;
        for(int i=0;i<ckmer.length();i++)
        {
            index=header.indexOf(ckmer.charAt(i)+"");
            v=matrix.get(tkmer.charAt(i)+"").get(index);
            s+=Integer.parseInt(v);
        }
        return s;
    }
    public int getCharScore(char ref,char check)
    {
            int index=header.indexOf(ref+"");
            String v=matrix.get(check+"").get(index);
            return Integer.parseInt(v);
    } 
}
