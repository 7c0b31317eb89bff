/*
 * Plain holder whose fields map one to one onto the pindao table's columns.
 */
package selnotia.pindao;

/**
 * One joined channel.
 */
public class PindaoRecord {
	public String kindId = null;
	public String imgId = null;
	public String type = null;
	public String kind = null;
}
