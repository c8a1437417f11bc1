package app.tripplan.ui2

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.cytadex.feature.tripplan.model.DocklessMetadata

import theme.Moovit
import theme.content
import theme.dSneutralDS500

/*---------------------------------------------------------------------------------------------------------------------
* TEXT META DATA
--------------------------------------------------------------------------------------------------------------------- */

@Composable
fun TextMetaData(
    metaData: DocklessMetadata,
    modifier: Modifier
) {
    metaData.origin?.let {
        Text(
            modifier = modifier,
            text = it,
            style = Moovit.typeface.regular.t3,
            color = Moovit.colors.content.dSneutralDS500
        )
    }
}
