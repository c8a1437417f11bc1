package ticketing;

import com.sanjuan.redtulum.R;

/** The theme attributes of the ticketing screens' status colours. */
public final class AppColors {

    public static final int colorSurfaceGood = R.attr.colorSurfaceGood;
    public static final int colorSurfaceProblem = R.attr.colorSurfaceProblem;
    public static final int colorSurfaceCritical = R.attr.colorSurfaceCritical;

    private AppColors() {
    }
}
