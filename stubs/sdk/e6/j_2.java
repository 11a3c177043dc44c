// Stand-in for the ad SDK's load error: a() code, b() domain, c() message.
package e6;

public class j_2 extends a_2 {
    private final int code;
    private final String domain;
    private final String message;

    public j_2(int code, String domain, String message) {
        this.code = code;
        this.domain = domain;
        this.message = message;
    }

    public int a() {
        return code;
    }

    public String b() {
        return domain;
    }

    public String c() {
        return message;
    }
}
