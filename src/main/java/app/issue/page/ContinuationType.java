/*
 * Enum of continuation kinds, each holding its string value; Unknown holds null.
 */
package app.issue.page;

public enum ContinuationType {
    Continuation("continuation"),
    Unknown(null)
    ;
    public final String value;

    ContinuationType(String type) {
        this.value = type;
    }

    public final String getValue() {
        return value;
    }
}
