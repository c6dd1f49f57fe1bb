/*
 * Runs the whole motif search. It reads the file named by the first argument, or a default path,
 * through FileIo, and parseFile builds a list of bins holding KMER objects. Every k-mer of every
 * bin is handed to MotifExtraction.motifTour, which adds scored motif strings to one shared map.
 * That map sorts from the highest score down, so the last loop prints the best motif first.
 */
package elriza;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

public class ElriZa {
    public static void main(String[] args) throws Exception {
            int KmerLength=8;
            FileIo io = new FileIo();
            String Filename=args.length>0 ? args[0] : "Files/PDOC00291.fasta";
            double [] frequency=new double[26];
            // totalSequence returns two comma-separated integers: n, later passed on as the
            // sequence total, and max, which is passed to parseFile.
            String []a=io.totalSequence(Filename,KmerLength,frequency).split(",");
            int n=Integer.parseInt(a[0]);
            int max=Integer.parseInt(a[1]);
          
            System.out.println("Start Sequence procesing............\nIt will take several miniutes...........");
            BinList BIN = io.parseFile(KmerLength, n, io, frequency,max);
            BinNode head = BIN.getHead();                
            TreeMap<Double,String> output;
            
           //start sequences processing;  
            System.out.println("Motif Processing Start.................\nWait for a while...........");
            long startTime = System.nanoTime();
             // Reverse order makes iteration run from the highest fitness score down. A motif
             // whose score is already a key replaces the earlier seed.
             output = new TreeMap<Double,String>(Collections.reverseOrder());
            while(head!=null)
            {
               LinkedHashMap<String, KMER> CurrentBin = head.getCurrentBin();   
               Iterator it = CurrentBin.entrySet().iterator();       
               System.out.println("Main earlier    "+CurrentBin);
               while(it.hasNext())
                {
                    Map.Entry me = (Map.Entry)it.next(); 
                    // The bin number is used by motifTour as the sequence index of the bin's own
                    // sequence, and the same map comes back each time.
                    output=MotifExtraction.motifTour((KMER) me.getValue(), head.getBinNumber(),KmerLength,io,n,frequency,output);
                    // Each k-mer is removed once its tour is done, so every bin is empty after the
                    // walk.
                    it.remove();
                 }
               head=head.next;
            }
            for(Iterator it = output.entrySet().iterator(); it.hasNext();)
                {
                    Map.Entry me = (Map.Entry)it.next();   
                    System.out.println(me.getValue()+"    Fitness Score =  "+me.getKey());
                    it.remove();
                }
            long duration = System.nanoTime() - startTime;
            System.out.println("Time taken by program in sec="+duration/1000000000.0);
    }
        
}
