/*
 * Represents a dotted numeric version and orders versions part by part as integers, so "1.10"
 * sorts after "1.9". The constructor rejects null and anything other than digits joined by single
 * dots, which lets compareValues and hashCode parse each part without further checks. equals
 * agrees with compareValues.
 */
package ca.talsanix.impulse10.cluster;

public class Version implements Comparable {

    private String value;

    public final String getValue(){
        return this.value;
    }

    public Version(String value){

        if (value == null) {
            throw new IllegalArgumentException("Version can not be null");
        }

        // Accepts "3" or "1.0.12"; rejects "", "1.", ".1" and "1..2".
        if (!value.matches("[0-9]+(\\.[0-9]+)*")){
            throw new IllegalArgumentException("Invalid version format");
        }

        this.value = value;
    }

    @Override
    public int compareTo(Object that){
        // Any argument that is not a Version throws ClassCastException.
        return this.compareValues((Version) that);
    }

    public int compareValues(Version that) {
        // Any version sorts above null.
        if (that == null) return 1;

        // Get values and split on '.'
        String first = this.getValue();
        String[] thisParts = first.split("\\.");
        String second = that.getValue();
        String[] thatParts = second.split("\\.");

        int max = Math.max(thisParts.length, thatParts.length);
        for(int i = 0; i<max; i++) {
            // Grab each term, whenever it is missing we make it 0
            int firstVal = i < thisParts.length ? Integer.parseInt(thisParts[i]) : 0;
            int secondVal = i < thatParts.length ? Integer.parseInt(thatParts[i]) : 0;
            // Compare each term

            if(firstVal < secondVal) {
                return -1;
            }
            else if(firstVal > secondVal) {
                return 1;
            }
        }

        return 0;
    }

    @Override
    public boolean equals(Object that) {
        if(this == that) return true;
        if(that == null) return false;
        if(this.getClass() != that.getClass()) return false;
        return this.compareValues((Version) that) == 0;
    }

    /**
     * Trailing zero parts are left out, so versions that are equal, such as "1.0" and "1", hash
     * alike.
     */
    @Override
    public int hashCode() {
        String[] parts = this.getValue().split("\\.");
        int end = parts.length;
        while (end > 1 && Integer.parseInt(parts[end - 1]) == 0) end--;
        int hash = 0;
        for (int i = 0; i < end; i++) hash = 31 * hash + Integer.parseInt(parts[i]);
        return hash;
    }
}
