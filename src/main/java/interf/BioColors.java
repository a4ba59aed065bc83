/*
 * Holds fixed color lookup tables for drawing DNA bases, SNP codes and amino acids, with one
 * symbol alphabet, a list of scheme names and a color table for each kind of symbol. A symbol's
 * position in its alphabet string selects the row within a scheme, and a name's position in its
 * name list selects the scheme. The tables hold only data and no methods.
 */
package interf;

public class BioColors {
	/**
	 * The twenty amino acid one-letter codes in alphabetical order. Each row list in aaColorsRGB
	 * and aaColorsHSV has twenty entries in this same order.
	 */
	public final static char[] aas = new char[] { 'A', 'C', 'D', 'E', 'F',
			'G', 'H', 'I', 'K', 'L', 'M', 'N', 'P', 'Q', 'R', 'S', 'T', 'V',
			'W', 'Y' };
	/**
	 * A string copy of aas, so indexOf maps a residue to its row, for example 'C' gives 1.
	 */
	public final static String AAStr = new String(aas);

	/**
	 * 'N' is last, and in every base scheme its row is gray (100, 100, 100).
	 */
	public final static char[] bases = new char[] { 'A', 'T', 'C', 'G', 'N' };
	public final static String BaseStr = new String(bases);

	/**
	 * SNP codes map to rows 0 to 2, so code '2' gives snpColorsRGB[s][2].
	 */
	public final static char[] snps = new char[] { '0', '1', '2' };
	public final static String SNPsStr = new String(snps);

	/**
	 * The count of each name list matches the schemes in its table: three base schemes, four SNP
	 * schemes and five amino acid schemes.
	 */
	public static String[] scalenamesBase = { "DNA Nucleic Acid Database",
			"DNA Jalview", "DNA ClustalX" };
	public static String[] scalenamesSNP = { "DNA SNP GYR", "DNA SNP BWR",
			"DNA SNP Blue", "DNA SNP Green" };
	public static String[] scalenamesAA = { "single AA by VENN",
			"AA groups by VENN", "AA ClustalW", "AA Lesk", "AA PCA" };

	/**
	 * Indexed as [scheme][base][R,G,B]. For example, scalenamesBase[1] names scheme 1, where 'A'
	 * is (50, 205, 50).
	 */
	public static int[][][] baseColorsRGB = { {
			{ 205, 0, 0 },
			{ 0, 154, 205 },
			{ 255, 185, 15 },
			{ 0, 139, 69 },
			{ 100, 100, 100 },

	}, {
			{ 50, 205, 50 },
			{ 0, 154, 205 },
			{ 255, 185, 15 },
			{ 205, 91, 69 },
			{ 100, 100, 100 },

	}, {
			{ 205, 0, 0 },
			{ 0, 139, 69 },
			{ 0, 154, 205 },
			{ 210, 150, 12 },
			{ 100, 100, 100 },
	} 
	}; // Bases

	/**
	 * Four schemes of three RGB rows, one for each SNP code.
	 */
	public static int[][][] snpColorsRGB = { {
			{ 102, 189, 99 },
			{ 254, 224, 139 },
			{ 215, 48, 39 },

	}, {
			{ 67, 147, 195 },
			{ 253, 219, 199 },
			{ 178, 24, 43 },

	}, {
			{ 222, 235, 247 },
			{ 158, 202, 225 },
			{ 49, 130, 189 },

	}, {
			{ 229, 245, 224 },
			{ 161, 217, 155 },
			{ 49, 163, 84 },

	}, 

	}; // SNPs

	/**
	 * Five schemes of twenty RGB rows, matching scalenamesAA and the order of aas.
	 */
	public static int[][][] aaColorsRGB = { {
			{ 90, 0, 153 },
			{ 220, 0, 153 },
			{ 0, 130, 255 },
			{ 0, 200, 0 },
			{ 255, 255, 0 },
			{ 120, 0, 153 },
			{ 179, 149, 0 },
			{ 230, 50, 0 },
			{ 140, 90, 0 },
			{ 230, 100, 0 },
			{ 200, 0, 0 },
			{ 0, 0, 255 },
			{ 0, 0, 153 },
			{ 0, 130, 0 },
			{ 100, 230, 0 },
			{ 0, 255, 255 },
			{ 140, 140, 140 },
			{ 180, 0, 153 },
			{ 110, 60, 0 },
			{ 92, 37, 0 }, 
	},
	{
			{ 120, 0, 150 },
			{ 120, 0, 150 },
			{ 0, 0, 255 },
			{ 0, 150, 0 },
			{ 230, 0, 0 },
			{ 120, 0, 150 },
			{ 90, 40, 0 },
			{ 230, 0, 0 },
			{ 90, 40, 0 },
			{ 230, 0, 0 },
			{ 230, 0, 0 },
			{ 0, 0, 255 },
			{ 0, 0, 255 },
			{ 0, 150, 0 },
			{ 0, 150, 0 },
			{ 0, 0, 255 },
			{ 140, 140, 140 },
			{ 120, 0, 150 },
			{ 90, 40, 0 },
			{ 90, 40, 0 },

	},
	{
			{ 200, 0, 150 },
			{ 200, 0, 150 },
			{ 200, 0, 150 },
			{ 200, 0, 150 },
			{ 0, 0, 255 },
			{ 230, 100, 0 },
			{ 230, 0, 0 },
			{ 0, 150, 0 },
			{ 230, 0, 0 },
			{ 0, 150, 0 },
			{ 0, 150, 0 },
			{ 200, 0, 150 },
			{ 230, 100, 0 },
			{ 200, 0, 150 },
			{ 230, 0, 0 },
			{ 230, 100, 0 },
			{ 230, 100, 0 },
			{ 0, 150, 0 },
			{ 0, 0, 255 },
			{ 0, 0, 255 },
	},
	{
			{ 230, 100, 0 },
			{ 0, 150, 0 },
			{ 230, 0, 0 },
			{ 230, 0, 0 },
			{ 0, 150, 0 },
			{ 0, 150, 0 },
			{ 200, 0, 150 },
			{ 0, 150, 0 },
			{ 0, 0, 255 },
			{ 0, 150, 0 },
			{ 0, 150, 0 },
			{ 200, 0, 150 },
			{ 0, 150, 0 },
			{ 200, 0, 150 },
			{ 0, 0, 255 },
			{ 230, 100, 0 },
			{ 230, 100, 0 },
			{ 0, 150, 0 },
			{ 0, 150, 0 },
			{ 0, 150, 0 },
	}, 
	{
			{ 128, 239, 78 },
			{ 142, 78, 2 },
			{ 77, 148, 135 },
			{ 64, 192, 25 },
			{ 224, 132, 72 },
			{ 192, 20, 162 },
			{ 134, 217, 117 },
			{ 244, 242, 188 },
			{ 0, 135, 135 },
			{ 165, 150, 0 },
			{ 122, 255, 36 },
			{ 58, 137, 224 },
			{ 103, 0, 204 },
			{ 42, 178, 112 },
			{ 58, 137, 224 },
			{ 126, 202, 25 },
			{ 165, 199, 255 },
			{ 255, 225, 197 },
			{ 196, 46, 44 },
			{ 173, 58, 199 },

	} 
	}; // AAs

	/**
	 * A single scheme with one HSV triple per amino acid in aas order: hue in degrees, then
	 * saturation and value out of 100.
	 */
	public static int[][] aaColorsHSV = { { 270, 100, 100 },
			{ 324, 100, 100 }, { 207, 100, 100 }, { 100, 100, 75 },
			{ 54, 100, 100 }, { 288, 100, 100 }, { 62, 100, 72 },
			{ 18, 100, 100 },

			{ 48, 100, 58 }, { 36, 100, 100 }, { 0, 100, 100 },
			{ 225, 100, 100 }, { 243, 100, 100 }, { 120, 100, 55 },
			{ 80, 100, 95 }, { 189, 100, 100 }, { 0, 0, 27 },
			{ 306, 100, 100 }, { 34, 100, 44 }, { 20, 100, 30 }, }; // AAs

}
