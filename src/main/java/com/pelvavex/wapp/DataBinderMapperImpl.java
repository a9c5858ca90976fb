/*
 * Turns layout resource ids and root-view tags into binding objects for ten layouts. A layout id
 * is first translated through a sparse table into a local number from 1 to 10. getDataBinder then
 * checks the root view's tag against the single string expected for that layout and builds the
 * matching binding, throwing when the tag is missing or wrong. getLayoutId runs the reverse path,
 * from tag string to layout id, and convertBrIdToString turns variable ids into names. All lookup
 * tables are static and filled once in static initializers, so every instance shares them.
 */
package com.pelvavex.wapp;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.pelvavex.wapp.databinding.ActivityPermissionv33BindingImpl;
import com.pelvavex.wapp.databinding.AdapterGalleryRowBindingImpl;
import com.pelvavex.wapp.databinding.AdapterRowImageBindingImpl;
import com.pelvavex.wapp.databinding.AdapterRowVideoBindingImpl;
import com.pelvavex.wapp.databinding.FragmentGalleryBindingImpl;
import com.pelvavex.wapp.databinding.FragmentStoryBindingImpl;
import com.pelvavex.wapp.databinding.LayoutFullimageBindingImpl;
import com.pelvavex.wapp.databinding.LayoutFullvideoBindingImpl;
import com.pelvavex.wapp.databinding.LayoutHomeTabv33BindingImpl;
import com.pelvavex.wapp.databinding.LayoutTabviewpagerBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local numbers start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 is kept
   * to mean a layout this mapper does not handle.
   */
  private static final int LAYOUT_ACTIVITYPERMISSIONV33 = 1;

  private static final int LAYOUT_ADAPTERGALLERYROW = 2;

  private static final int LAYOUT_ADAPTERROWIMAGE = 3;

  private static final int LAYOUT_ADAPTERROWVIDEO = 4;

  private static final int LAYOUT_FRAGMENTGALLERY = 5;

  private static final int LAYOUT_FRAGMENTSTORY = 6;

  private static final int LAYOUT_LAYOUTFULLIMAGE = 7;

  private static final int LAYOUT_LAYOUTFULLVIDEO = 8;

  private static final int LAYOUT_LAYOUTHOMETABV33 = 9;

  private static final int LAYOUT_LAYOUTTABVIEWPAGER = 10;

  /**
   * Keys are R.layout ids and values are the local numbers above; the capacity of 10 matches the
   * ten entries put in below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(10);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_permissionv33, LAYOUT_ACTIVITYPERMISSIONV33);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_gallery_row, LAYOUT_ADAPTERGALLERYROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_row_image, LAYOUT_ADAPTERROWIMAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_row_video, LAYOUT_ADAPTERROWVIDEO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_gallery, LAYOUT_FRAGMENTGALLERY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_story, LAYOUT_FRAGMENTSTORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_fullimage, LAYOUT_LAYOUTFULLIMAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_fullvideo, LAYOUT_LAYOUTFULLVIDEO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_home_tabv33, LAYOUT_LAYOUTHOMETABV33);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_tabviewpager, LAYOUT_LAYOUTTABVIEWPAGER);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A layout id that is not in the table yields 0, so the block is skipped and the method
    // returns null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only after the id is known to be one of the ten, so views from other
      // layouts are never required to carry a tag.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts exactly one tag. For example, adapter_row_image maps to 3, and its
      // view's tag must equal "layout/adapter_row_image_0"; any other tag throws
      // IllegalArgumentException naming the tag received.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYPERMISSIONV33: {
          if ("layout/activity_permissionv33_0".equals(tag)) {
            return new ActivityPermissionv33BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_permissionv33 is invalid. Received: " + tag);
        }
        case  LAYOUT_ADAPTERGALLERYROW: {
          if ("layout/adapter_gallery_row_0".equals(tag)) {
            return new AdapterGalleryRowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for adapter_gallery_row is invalid. Received: " + tag);
        }
        case  LAYOUT_ADAPTERROWIMAGE: {
          if ("layout/adapter_row_image_0".equals(tag)) {
            return new AdapterRowImageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for adapter_row_image is invalid. Received: " + tag);
        }
        case  LAYOUT_ADAPTERROWVIDEO: {
          if ("layout/adapter_row_video_0".equals(tag)) {
            return new AdapterRowVideoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for adapter_row_video is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTGALLERY: {
          if ("layout/fragment_gallery_0".equals(tag)) {
            return new FragmentGalleryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_gallery is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSTORY: {
          if ("layout/fragment_story_0".equals(tag)) {
            return new FragmentStoryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_story is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTFULLIMAGE: {
          if ("layout/layout_fullimage_0".equals(tag)) {
            return new LayoutFullimageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_fullimage is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTFULLVIDEO: {
          if ("layout/layout_fullvideo_0".equals(tag)) {
            return new LayoutFullvideoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_fullvideo is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTHOMETABV33: {
          if ("layout/layout_home_tabv33_0".equals(tag)) {
            return new LayoutHomeTabv33BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_home_tabv33 is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTTABVIEWPAGER: {
          if ("layout/layout_tabviewpager_0".equals(tag)) {
            return new LayoutTabviewpagerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_tabviewpager is invalid. Received: " + tag);
        }
      }
    }
    // Null here means the layout id is not one of the ten handled by this mapper.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag gives 0, the same result as an unknown tag, so callers can treat 0 as "no
    // layout".
    if (tag == null) {
      return 0;
    }
    // These are the same tag strings that getDataBinder compares against. Comparing with null
    // before returning avoids an unboxing NullPointerException for tags that are not in the map.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for any id other than 0 and 1, so unknown ids come back as null
    // rather than failing.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The list holds exactly one mapper, the one from the data binding base adapters library, so
    // the capacity is set to 1.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Id-to-name table for binding variables, kept in a nested class so it is initialized on first
   * use of convertBrIdToString; its entries mirror the constants in BR.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "listener");
    }
  }

  /**
   * Tag-to-layout table read by getLayoutId. Adding a layout means updating this map,
   * INTERNAL_LAYOUT_ID_LOOKUP, a local constant and a switch case together, or the forward and
   * reverse lookups will disagree.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(10);

    static {
      sKeys.put("layout/activity_permissionv33_0", R.layout.activity_permissionv33);
      sKeys.put("layout/adapter_gallery_row_0", R.layout.adapter_gallery_row);
      sKeys.put("layout/adapter_row_image_0", R.layout.adapter_row_image);
      sKeys.put("layout/adapter_row_video_0", R.layout.adapter_row_video);
      sKeys.put("layout/fragment_gallery_0", R.layout.fragment_gallery);
      sKeys.put("layout/fragment_story_0", R.layout.fragment_story);
      sKeys.put("layout/layout_fullimage_0", R.layout.layout_fullimage);
      sKeys.put("layout/layout_fullvideo_0", R.layout.layout_fullvideo);
      sKeys.put("layout/layout_home_tabv33_0", R.layout.layout_home_tabv33);
      sKeys.put("layout/layout_tabviewpager_0", R.layout.layout_tabviewpager);
    }
  }
}
