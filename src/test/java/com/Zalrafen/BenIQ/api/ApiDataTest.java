package com.Zalrafen.BenIQ.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Parcel;

import com.Zalrafen.BenIQ.StandIn;
import com.Zalrafen.BenIQ.api.model.Benefits;
import com.Zalrafen.BenIQ.api.model.FaqCategories;
import com.Zalrafen.BenIQ.api.model.Plan;
import com.Zalrafen.BenIQ.api.model.PlanCategory;
import com.Zalrafen.BenIQ.api.model.Wellness;
import com.Zalrafen.BenIQ.data.SettingsManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ApiDataTest {

    private Context context;
    private ApiData data;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        StandIn.pointAppAtServer(context);
        data = ApiData.getSingleton();
    }

    @Test
    public void identifyThenUpdateDataLoadsWhatLoginNeeds() throws Exception {
        StandIn.identify(context, "ALICE");
        assertTrue(data.memberIdentified());
        assertEquals("C100", data.member.getClientId());

        SettingsManager.getSingleton(context).edit().putUser("alice").commit();
        // An array, so that the lambda can change the count; the wait below expects five calls.
        final int[] counted = {0};
        data.updateData(context, true, success -> counted[0]++);
        // The wait also requires the benefits and videos flags, so the checks run only once those
        // loads have marked themselves complete, not merely once five callbacks have arrived.
        StandIn.idleUntil(() -> counted[0] == 5 && data.benefitsComplete && data.videosComplete);

        assertTrue(data.hasBenefits() && data.hasContacts() && data.hasTerms() && data.hasFAQ());
        assertTrue(data.hasWellnessTips() && data.hasWellnessPrograms() && data.hasAdditionalInfo());
        assertTrue(data.hasVideos() && data.hasCostOfCare());
        // The same count of three shows up in the loaded messages and in the stored message count.
        assertEquals(3, data.messages.getMessages().size());
        assertEquals(3, SettingsManager.getSingleton(context).getMsgCount());
        assertTrue(SettingsManager.getSingleton(context).getIsAdmin());
    }

    @Test
    public void unknownMemberIsNotIdentified() throws Exception {
        StandIn.identify(context, "nobody");
        assertFalse(data.memberIdentified());
    }

    @Test
    public void cleanBenefitsSortsCurrentFutureAndUnveiledPlans() {
        // The plan now has a past date. Both shown and hidden have a far-future date, and hidden
        // also has a far-future unveil date. Dental's later has a far-future date written as bare
        // milliseconds and an unveil date already past. So only now is current, and the other
        // three are future. The unveiled list keeps shown and later in input order but leaves out
        // hidden. Each category counts once in each list where it has a plan.
        String json = "{\"isadminkey\":false,\"Data\":{\"PlanCategories\":[{\"LineOfBusiness\":\"Medical\",\"Plans\":["
                + "{\"PlanName\":\"now\",\"EffectiveDate\":\"/Date(1420070400000-0500)/\"},"
                + "{\"PlanName\":\"shown\",\"EffectiveDate\":\"/Date(3786912000000)/\"},"
                + "{\"PlanName\":\"hidden\",\"EffectiveDate\":\"/Date(3786912000000)/\",\"UnveilDate\":\"/Date(3944678400000)/\"}]},"
                + "{\"LineOfBusiness\":\"Dental\",\"Plans\":[{\"PlanName\":\"later\",\"EffectiveDate\":\"3786912000000\",\"UnveilDate\":\"/Date(1450000000000)/\"}]}]}}";
        Benefits benefits = (Benefits) new Adapter().parseToModel(Benefits.class,
                new ByteArrayInputStream(json.getBytes(StandardCharsets.UTF_8)));

        data.cleanBenefits(benefits);

        assertEquals(1, data.currentPlans.size());
        assertEquals("now", data.currentPlans.get(0).getPlanName());
        assertEquals(3, data.futurePlans.size());
        assertEquals(2, data.unVeiledFuturePlans.size());
        assertEquals("shown", data.unVeiledFuturePlans.get(0).getPlanName());
        assertEquals("later", data.unVeiledFuturePlans.get(1).getPlanName());
        assertEquals(1, data.currentCategories.size());
        assertEquals(2, data.futureCategories.size());
        assertEquals(2, data.unVeiledFutureCategories.size());
    }

    @Test
    public void planDatesWithPositiveOffsetOrBefore1970Parse() {
        // The parser must accept a positive zone offset and a negative value before the epoch.
        // Both dates are past, so both plans are current.
        Benefits benefits = (Benefits) parse(Benefits.class, "{\"Data\":{\"PlanCategories\":[{\"LineOfBusiness\":\"Medical\",\"Plans\":["
                + "{\"PlanName\":\"east\",\"EffectiveDate\":\"/Date(1420070400000+0100)/\"},"
                + "{\"PlanName\":\"old\",\"EffectiveDate\":\"/Date(-86400000-0500)/\"}]}]}}");

        data.cleanBenefits(benefits);

        assertEquals(2, data.currentPlans.size());
        // The trailing offset does not move the instant: -86400000 comes back unchanged from
        // getTime.
        assertEquals(-86400000L, Plan.toDate("/Date(-86400000-0500)/").getTime());
    }

    @Test
    public void benefitRowsSkipCategoriesWithoutPlansAsListSizeDoes() {
        Benefits benefits = (Benefits) parse(Benefits.class, "{\"Data\":{\"PlanCategories\":[{\"LineOfBusiness\":\"Vision\",\"Plans\":[]},"
                + "{\"LineOfBusiness\":\"Medical\",\"Plans\":[{\"PlanName\":\"now\",\"EffectiveDate\":\"/Date(1420070400000)/\"},"
                + "{\"PlanName\":\"later\",\"EffectiveDate\":\"/Date(3786912000000)/\"}]}]}}");
        // Row type 0 is a category and 1 a plan, as the casts below show. Vision, with no plans,
        // gives no row, so Medical's two plans make two category-plus-plan pairs.
        assertEquals(Arrays.asList(0, 1, 0, 1), rowTypes(benefits));
        assertEquals("Medical", ((PlanCategory) benefits.getRowItem(0)).getLineOfBusiness());
        assertEquals("later", ((Plan) benefits.getRowItem(3)).getPlanName());

        // A null plan list gives the same rows as an empty one.
        benefits.getData().getPlanCategories().get(0).setPlans(null);
        assertEquals(Arrays.asList(0, 1, 0, 1), rowTypes(benefits));
        assertEquals("Medical", ((PlanCategory) benefits.getRowItem(0)).getLineOfBusiness());
    }

    @Test
    public void faqResponseDropsCategoriesWithoutName() {
        // Only Claims has a name. The category with no name key and the one with an empty name are
        // both dropped.
        FaqCategories faqs = (FaqCategories) parse(FaqCategories.class,
                "{\"faqCategories\":[{\"name\":\"Claims\",\"questions\":[]},{\"questions\":[]},{\"name\":\"\"}]}");
        assertEquals(1, faqs.getFaqCategories().size());
    }

    @Test
    public void wellnessParcelKeepsSharedKey() {
        Wellness wellness = (Wellness) parse(Wellness.class, "{\"plans\":[],\"SharedKeyId\":\"SK-ALICE-1\"}");
        Parcel parcel = Parcel.obtain();
        wellness.writeToParcel(parcel, 0);
        // Writing leaves the position at the end of the data, so it is reset before the creator
        // reads it back.
        parcel.setDataPosition(0);
        assertEquals("SK-ALICE-1", Wellness.CREATOR.createFromParcel(parcel).getSharedKeyId());
        parcel.recycle();
    }

    private static Object parse(Class<?> model, String json) {
        return new Adapter().parseToModel(model, new ByteArrayInputStream(json.getBytes(StandardCharsets.UTF_8)));
    }

    /**
     * Calls getRowType for each index below listSize, giving the row layout in order.
     */
    private static List<Integer> rowTypes(Benefits benefits) {
        List<Integer> types = new ArrayList<>();
        for (int i = 0; i < benefits.listSize(); i++) {
            types.add(benefits.getRowType(i));
        }
        return types;
    }
}
