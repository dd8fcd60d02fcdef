package es.zaltanex.verbo;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "es.zaltanex.verbo.permission.C2D_MESSAGE";
    }
}
